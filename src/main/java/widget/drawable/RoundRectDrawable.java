/*
 * Wraps a drawable and offers static helpers for the padding a rounded card needs around its
 * shadow, optionally widened by how far the rounded corners cut in.
 */
package widget.drawable;

import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public class RoundRectDrawable extends DrawableWrapper {

  protected RoundRectDrawable() {
    super(null);
  }

  @Override public boolean getPadding(Rect padding) {
    throw null;
  }

  public void setShadowSize(float shadowSize, float maxShadowSize) {
    throw null;
  }

  public float getShadowSize() {
    throw null;
  }

  public final void setCornerRadius(float radius) {
    throw null;
  }

  public void setMaxShadowSize(float maxShadowSize) {
    throw null;
  }

  /**
   * 1 - cos 45° (about 0.293) times a radius is how far the 45° point of a rounded corner sits in
   * from both straight edges.
   */
  static final double cos45 = Math.cos(Math.toRadians(45));
  /**
   * Returns 1.5 * maxShadowSize, plus (1 - cos 45°) * cornerRadius when addPaddingForCorners is set.
   */
  public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius,
                                               boolean addPaddingForCorners) {
    if (addPaddingForCorners) {
      // With maxShadowSize 4 and radius 10 this gives 6 + 2.93 = 8.93, against 6 without corners;
      // horizontal padding for the same values is 6.93.
      return (float) (maxShadowSize * (1.5f) + (1 - cos45) * cornerRadius);
    } else {
      return maxShadowSize * (1.5f);
    }
  }

  /**
   * Returns maxShadowSize, plus (1 - cos 45°) * cornerRadius when addPaddingForCorners is set.
   */
  public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius,
                                                 boolean addPaddingForCorners) {
    if (addPaddingForCorners) {
      return (float) (maxShadowSize + (1 - cos45) * cornerRadius);
    } else {
      return maxShadowSize;
    }
  }
}
