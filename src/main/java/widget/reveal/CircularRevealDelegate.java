package widget.reveal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Keeps the reveal state of a {@link CircularRevealView}, and draws the view with its scrim and
 * overlay inside the reveal circle while a reveal runs.
 */
public class CircularRevealDelegate {
    /** The view's own drawing, which the delegate wraps. */
    public interface ContentDrawer {
        void draw(Canvas canvas);
    }

    private final View view;
    private final ContentDrawer content;
    private CircularRevealView.RevealInfo revealInfo;
    private int scrimColor = Color.TRANSPARENT;
    private Drawable overlayDrawable;
    private boolean revealing;

    public CircularRevealDelegate(View view, ContentDrawer content) {
        this.view = view;
        this.content = content;
    }

    public void startReveal() {
        revealing = true;
        view.invalidate();
    }

    public void cancelReveal() {
        revealing = false;
        view.invalidate();
    }

    public void setRevealInfo(CircularRevealView.RevealInfo revealInfo) {
        this.revealInfo = revealInfo;
        view.invalidate();
    }

    public CircularRevealView.RevealInfo getRevealInfo() {
        return revealInfo;
    }

    public int getCircularRevealScrimColor() {
        return scrimColor;
    }

    public void setCircularRevealScrimColor(int color) {
        scrimColor = color;
        view.invalidate();
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return overlayDrawable;
    }

    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        overlayDrawable = drawable;
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        int saved = canvas.save();
        if (revealing && revealInfo != null) {
            Path circle = new Path();
            circle.addCircle(revealInfo.centerX, revealInfo.centerY, revealInfo.radius, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        content.draw(canvas);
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
