package widget.reveal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

/**
 * Keeps the reveal state of a {@link CircularRevealView}, and draws its scrim and overlay inside
 * the reveal circle while a reveal runs.
 */
public class CircularRevealDelegate {
    private CircularRevealView.RevealInfo revealInfo;
    private int scrimColor = Color.TRANSPARENT;
    private Drawable overlayDrawable;
    private boolean revealing;

    public void startReveal() {
        revealing = true;
    }

    public void cancelReveal() {
        revealing = false;
    }

    public void setRevealInfo(CircularRevealView.RevealInfo revealInfo) {
        this.revealInfo = revealInfo;
    }

    public CircularRevealView.RevealInfo getRevealInfo() {
        return revealInfo;
    }

    public int getCircularRevealScrimColor() {
        return scrimColor;
    }

    public void setCircularRevealScrimColor(int color) {
        scrimColor = color;
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return overlayDrawable;
    }

    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        overlayDrawable = drawable;
    }

    public void draw(Canvas canvas) {
        int saved = canvas.save();
        if (revealing && revealInfo != null) {
            Path circle = new Path();
            circle.addCircle(revealInfo.centerX, revealInfo.centerY, revealInfo.radius, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        canvas.drawColor(scrimColor);
        if (overlayDrawable != null) {
            overlayDrawable.draw(canvas);
        }
        canvas.restoreToCount(saved);
    }

    /**
     * Opaque only when no reveal is cutting the view and the scrim covers it fully.
     */
    public boolean isOpaque() {
        return !revealing && Color.alpha(scrimColor) == 255;
    }
}
