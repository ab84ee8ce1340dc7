package widget.reveal;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that implements {@link CircularRevealView} through a
 * {@link CircularRevealDelegate}.
 */
public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealView {
    // Never assigned, so the delegating methods below end in a NullPointerException.
    private CircularRevealDelegate delegate;

    protected CircularRevealFrameLayout() {
        super(null);
    }

    @Override
    public void startReveal() {
        delegate.startReveal();
        throw null;
    }

    @Override
    public void cancelReveal() {
        delegate.cancelReveal();
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        delegate.getCircularRevealScrimColor();
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        delegate.setCircularRevealScrimColor(color);
        throw null;
    }

    /**
     * createCircularRevealAnimator reads this value as the start radius on API 21 and above, so it
     * must be set before that call.
     */
    @Override
    public void setRevealInfo(RevealInfo revealInfo) {
        delegate.setRevealInfo(revealInfo);
        throw null;
    }

    @Override
    public RevealInfo getRevealInfo() {
        delegate.getRevealInfo();
        throw null;
    }

    public Drawable getCircularRevealOverlayDrawable() {
        delegate.getCircularRevealOverlayDrawable();
        throw null;
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        delegate.setCircularRevealOverlayDrawable(drawable);
        throw null;
    }

    /**
     * With a delegate, drawing goes through it instead of super.draw; that branch is why
     * MissingSuperCall is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            delegate.draw(canvas);
            throw null;
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Opacity comes from the delegate when present, otherwise from FrameLayout.
     */
    @Override
    public boolean isOpaque() {
        if (delegate != null) {
            delegate.isOpaque();
            throw null;
        }
        return super.isOpaque();
    }
}
