/*
 * Checks that CircularRevealFrameLayout and CircularRevealCardView both work as a
 * CircularRevealView. For each one, the animator from CircularRevealAnimations grows the reveal
 * from radius 0 to 20 around (50, 50), the scrim colour is kept, and the view is not opaque during
 * the animation but is opaque at its end. Anonymous subclasses count onDraw calls, which shows
 * that a full draw still reaches the view's own content once.
 */
package widget.reveal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import widget.reveal.card.CircularRevealCardView;

@RunWith(RobolectricTestRunner.class)
public class CircularRevealTest {

    /**
     * A one-slot array so the anonymous subclasses can change a count the test reads; it is reset
     * for each view.
     */
    private final int[] drawn = new int[1];

    @Test
    public void revealRunsOnTheLayoutAndTheCardAndDrawsTheirContent() {
        Activity context = Robolectric.setupActivity(Activity.class);
        CircularRevealView[] views = {
                new CircularRevealFrameLayout(context) {
                    @Override
                    protected void onDraw(Canvas canvas) {
                        drawn[0]++;
                    }
                },
                new CircularRevealCardView(context) {
                    @Override
                    protected void onDraw(Canvas canvas) {
                        drawn[0]++;
                    }
                }};
        for (CircularRevealView view : views) {
            context.setContentView((View) view);
            // Idling lays the view out before the reveal starts.
            shadowOf(Looper.getMainLooper()).idle();
            view.setRevealInfo(new CircularRevealView.RevealInfo(50, 50, 0));
            view.setCircularRevealScrimColor(Color.RED);
            Animator animator = CircularRevealAnimations.createCircularRevealAnimator(view, 50, 50, 20);
            animator.addListener(CircularRevealAnimations.createAnimatorListener(view));
            animator.start();
            // While the reveal runs, the view reports itself as not opaque.
            assertFalse(((View) view).isOpaque());
            // One second of looper time lets the animation reach its end and the listener take
            // effect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(20, view.getRevealInfo().radius, 0);
            assertEquals(Color.RED, view.getCircularRevealScrimColor());
            assertTrue(((View) view).isOpaque());

            drawn[0] = 0;
            ((View) view).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
            assertEquals(1, drawn[0]);
        }
    }
}
