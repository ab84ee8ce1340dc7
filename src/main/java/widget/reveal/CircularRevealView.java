package widget.reveal;

import android.animation.TypeEvaluator;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * A view that can be revealed as a growing or shrinking circle.
 */
public interface CircularRevealView {

    void startReveal();

    void cancelReveal();

    void setRevealInfo(RevealInfo revealInfo);

    RevealInfo getRevealInfo();

    int getCircularRevealScrimColor();

    void setCircularRevealScrimColor(int color);

    void setCircularRevealOverlayDrawable(Drawable drawable);

    /**
     * The circle a reveal shows: its centre and radius in view coordinates.
     */
    class RevealInfo {
        public float centerX;
        public float centerY;
        public float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    /**
     * The view's reveal circle as an animatable property.
     */
    class RevealInfoProperty extends Property<CircularRevealView, RevealInfo> {
        public static final Property<CircularRevealView, RevealInfo> INSTANCE = new RevealInfoProperty();

        private RevealInfoProperty() {
            super(RevealInfo.class, "circularReveal");
        }

        @Override
        public RevealInfo get(CircularRevealView object) {
            return object.getRevealInfo();
        }

        @Override
        public void set(CircularRevealView object, RevealInfo value) {
            object.setRevealInfo(value);
        }
    }

    /**
     * Moves centre and radius together, in a straight line from start to end.
     */
    class RevealInfoEvaluator implements TypeEvaluator<RevealInfo> {
        public static final TypeEvaluator<RevealInfo> INSTANCE = new RevealInfoEvaluator();

        @Override
        public RevealInfo evaluate(float fraction, RevealInfo start, RevealInfo end) {
            return new RevealInfo(
                    start.centerX + fraction * (end.centerX - start.centerX),
                    start.centerY + fraction * (end.centerY - start.centerY),
                    start.radius + fraction * (end.radius - start.radius));
        }
    }
}
