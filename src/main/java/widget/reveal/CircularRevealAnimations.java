package widget.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Helpers for {@link CircularRevealView} animations.
 */
public final class CircularRevealAnimations {

    /**
     * Creates a listener that starts the reveal when the animation starts and cancels it when
     * the animation ends.
     */
    public static Animator.AnimatorListener createAnimatorListener(
            final CircularRevealView revealInfoView) {
        // Each reveal start pairs with a cancel on end; a cancelled animation also gets
        // onAnimationEnd, so the reveal is always cancelled.
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                revealInfoView.startReveal();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealInfoView.cancelReveal();
            }
        };
    }

    /**
     * Creates a circular reveal {@link Animator} for the provided
     * {@link CircularRevealView}. On API 21 and above the property animator is played together
     * with a platform circular reveal in an {@link AnimatorSet}.
     */
    public static Animator createCircularRevealAnimator(
            final CircularRevealView revealInfoView, float cx, float cy, float endRadius) {
        // Animates the view's RevealInfo from its current value to (cx, cy, endRadius), through
        // the shared property and evaluator.
        Animator animator = ObjectAnimator.ofObject(revealInfoView,
                CircularRevealView.RevealInfoProperty.INSTANCE,
                CircularRevealView.RevealInfoEvaluator.INSTANCE,
                new CircularRevealView.RevealInfo(cx, cy, endRadius));
        // ViewAnimationUtils circular reveals exist only from API 21; below that only the property
        // animator runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform reveal starts from the current radius, so a RevealInfo must already be
            // set.
            CircularRevealView.RevealInfo revealInfo = revealInfoView.getRevealInfo();
            if (revealInfo == null) {
                throw new IllegalStateException(
                        "Caller must set a non-null RevealInfo before calling this.");
            }
            // The center is truncated to int, so cx 10.7 becomes pixel 10.
            Animator revealAnimator = ViewAnimationUtils
                    .createCircularReveal((View) revealInfoView, (int) cx, (int) cy,
                    revealInfo.radius, endRadius);

            AnimatorSet set = new AnimatorSet();
            // Both run under one set, so duration and interpolator set on the returned animator
            // apply to both.
            set.playTogether(animator, revealAnimator);
            animator = set;
        }
        return animator;
    }
}
