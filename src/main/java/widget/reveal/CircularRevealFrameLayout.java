/*
 * Hands every reveal call of this FrameLayout to one CircularRevealDelegate made in the
 * constructor, along with the scrim color, reveal info, overlay drawable, drawing and opacity. The
 * delegate draws the layout through a reference to FrameLayout's own draw, so the reveal wraps the
 * normal drawing.
 */
package widget.reveal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that implements {@link CircularRevealView} through a
 * {@link CircularRevealDelegate}.
 */
public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealView {
    private CircularRevealDelegate delegate;

    protected CircularRevealFrameLayout(Context context) {
        super(context);
        // super::draw is bound to FrameLayout's draw, so a call from the delegate skips the
        // override below and does not loop back into the delegate.
        delegate = new CircularRevealDelegate(this, super::draw);
    }

    @Override
    public void startReveal() {
        delegate.startReveal();
    }

    @Override
    public void cancelReveal() {
        delegate.cancelReveal();
    }

    @Override
    public int getCircularRevealScrimColor() {
        return delegate.getCircularRevealScrimColor();
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        delegate.setCircularRevealScrimColor(color);
    }

    @Override
    public void setRevealInfo(RevealInfo revealInfo) {
        delegate.setRevealInfo(revealInfo);
    }

    @Override
    public RevealInfo getRevealInfo() {
        return delegate.getRevealInfo();
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return delegate.getCircularRevealOverlayDrawable();
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        delegate.setCircularRevealOverlayDrawable(drawable);
    }

    /**
     * Lint expects super.draw here; the delegate reaches it through the bound reference instead.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // delegate is assigned only after super(context) returns, so a draw or isOpaque call made
        // during the superclass constructor finds null and falls back to FrameLayout's behavior.
        if (delegate != null) {
            delegate.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public boolean isOpaque() {
        if (delegate != null) {
            return delegate.isOpaque();
        }
        return super.isOpaque();
    }
}
