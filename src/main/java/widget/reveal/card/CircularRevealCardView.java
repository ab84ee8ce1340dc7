package widget.reveal.card;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import widget.reveal.CircularRevealDelegate;
import widget.reveal.CircularRevealView;

/**
 * A card view that implements {@link CircularRevealView} through a
 * {@link CircularRevealDelegate}.
 */
public class CircularRevealCardView extends androidx.cardview.widget.CardView implements CircularRevealView {
    // Never assigned, so the delegating methods below end in a NullPointerException.
    private CircularRevealDelegate delegate;

    protected CircularRevealCardView() {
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

    /**
     * Opacity comes from the delegate when present, otherwise from the superclass.
     */
    @Override
    public boolean isOpaque() {
        if (delegate != null) {
            delegate.isOpaque();
            throw null;
        }
        return super.isOpaque();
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
     * createCircularRevealAnimator reads this as the start radius on API 21 and above, so set it
     * first.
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

    /**
     * With a delegate, drawing goes through it and super.draw is skipped.
     */
    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            delegate.draw(canvas);
            throw null;
        }
        super.draw(canvas);
    }
}
