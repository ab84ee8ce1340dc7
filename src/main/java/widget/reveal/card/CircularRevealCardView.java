/*
 * Passes every reveal call of this CardView to one CircularRevealDelegate built in the
 * constructor, along with the scrim color, reveal info, overlay drawable, drawing and opacity. The
 * delegate holds a reference to CardView's own draw, so it decides when the plain card is painted
 * inside the reveal.
 */
package widget.reveal.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

import widget.reveal.CircularRevealDelegate;
import widget.reveal.CircularRevealView;

/**
 * A card view that implements {@link CircularRevealView} through a
 * {@link CircularRevealDelegate}.
 */
public class CircularRevealCardView extends CardView implements CircularRevealView {
    private CircularRevealDelegate delegate;

    protected CircularRevealCardView(Context context) {
        super(context);
        // super::draw points at CardView's draw, so the delegate can paint the card without
        // re-entering the draw override and recursing.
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
    public boolean isOpaque() {
        // A null delegate means the call came while the CardView constructor was still running,
        // before the field was set, so CardView's own opacity answer is used.
        if (delegate != null) {
            return delegate.isOpaque();
        }
        return super.isOpaque();
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return delegate.getCircularRevealOverlayDrawable();
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        delegate.setCircularRevealOverlayDrawable(drawable);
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

    @Override
    public void draw(Canvas canvas) {
        // The early return keeps super.draw from running a second time, since the delegate already
        // paints the card through its bound reference.
        if (delegate != null) {
            delegate.draw(canvas);
            return;
        }
        super.draw(canvas);
    }
}
