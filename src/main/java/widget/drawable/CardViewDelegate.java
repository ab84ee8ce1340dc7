/*
 * Declares what a card host exposes: setting its background and padding, and reading its corner
 * radius and compat-padding flag.
 */
package widget.drawable;

import android.graphics.drawable.Drawable;

public interface CardViewDelegate {
  void setCardBackground(Drawable drawable);
  boolean isUseCompatPadding();
  float getRadius();
  void setPadding(int left,int top,int right,int bottom);
}
