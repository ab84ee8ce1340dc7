package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * A linear layout that supports a {@code foreground} option that draws Drawables on top of
 * all child Views of the layout.
 */
public class c_2 extends LinearLayoutCompat {

  /**
   * The drawable used to draw on top of the children.
   */
  private Drawable q;

  /**
   * Bounds of the view within which the foreground is positioned.
   */
  private final Rect r;

  /**
   * Used to store the updated foreground bounds.
   */
  private final Rect s;

  /**
   * The foreground gravity used to lay out the foreground Drawable.
   */
  private int t_2;

  /**
   * Whether the foreground covers the full view. If false, the foreground is inset by the
   * padding.
   */
  protected boolean u;

  /**
   * Used on layout change to determine if the dimension of the view has changed. If so,
   * then the foreground needs to have it's bounds adjusted by re-applying the gravity.
   */
  boolean v;

  /**
   * Delegates with no attributes, so gravity stays FILL, the foreground is unset and the full-view
   * flag defaults to true.
   */
  public c_2(Context context) {
    this(context, null);
  }

  public c_2(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public c_2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    r = new Rect();
    s = new Rect();
    // FILL is also the fallback for getInt below, so it has to be set before the attributes are
    // read.
    t_2 = Gravity.FILL;

    // Set up the attributes for the supported foreground properties
    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);

    // Assigned directly rather than through setForegroundGravity, so a styled value lacking a
    // horizontal or vertical part is not given START or TOP.
    t_2 =
        a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, t_2);

    final Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (d != null) {
      setForeground(d);
    }

    // When true (the default), draw sizes the foreground to the whole view; when false, it is
    // sized to the area inside the padding.
    u = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);

    // Every attribute is read before this call, because a recycled TypedArray must not be used
    // again.
    a.recycle();
  }

  @Override
  public void draw(Canvas canvas) {
    // The foreground is drawn after super.draw so it lands on top of the background and all
    // children.
    super.draw(canvas);

    if (q != null) {
      final Drawable foreground = this.q;

      // Bounds are recomputed only after a size or layout change, and the flag is cleared first so
      // later frames reuse the stored bounds.
      if (v) {
        // Need to re-calculate the bounds
        v = false;

        final Rect selfBounds = this.r;
        final Rect overlayBounds = this.s;

        // Bounds are in view-local coordinates, so they start at 0,0; left 10 and right 110 give a
        // width of 100.
        final int w = getRight() - getLeft();
        final int h = getBottom() - getTop();

        if (u) {
          selfBounds.set(0, 0, w, h);
        } else {
          // With a width of 100 and left and right padding of 8, the horizontal range is 8 to 92.
          selfBounds.set(
              getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }

        // Under FILL the intrinsic size is ignored and the overlay equals the container; otherwise
        // the intrinsic size is placed within it.
        Gravity.apply(t_2, foreground.getIntrinsicWidth(),
            foreground.getIntrinsicHeight(), selfBounds,
            overlayBounds);
        foreground.setBounds(overlayBounds);
      }

      foreground.draw(canvas);
    }
  }

  @TargetApi(21)
  @Override
  public void drawableHotspotChanged(float x, float y) {
    super.drawableHotspotChanged(x, y);

    if (q != null) {
      // Moves the drawable's hotspot to the touch point, so touch feedback such as a ripple starts
      // where the view was touched.
      q.setHotspot(x, y);
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Only stateful drawables react to pressed or focused changes, so others are left alone.
    if (q != null && q.isStateful()) {
      q.setState(getDrawableState());
    }
  }

  /**
   * Describes how the foreground is positioned. Defaults to FILL.
   *
   * @return the {code Gravity} constant to specify the foreground placement in the parent view
   * @see #setForegroundGravity(int)
   */
  @Override
  public int getForegroundGravity() {
    return t_2;
  }

  /**
   * Supply a Drawable that is to be rendered on top of all of the children views in the frame.
   *
   * @param drawable The Drawable to be drawn on top of the children
   * @see #getForeground()
   */
  @Override
  public void setForeground(Drawable drawable) {
    // Setting the same drawable again is a no-op and triggers no layout or redraw.
    if (q != drawable) {
      if (q != null) {
        // Detaching the old drawable stops it from invalidating this view or running scheduled
        // frames after it is replaced.
        q.setCallback(null);
        unscheduleDrawable(q);
      }

      q = drawable;

      if (drawable != null) {
        // Without this, a view flagged willNotDraw can be drawn without calling draw, and the
        // foreground would never appear.
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }

        if (t_2 == Gravity.FILL) {
          Rect padding = new Rect();
          drawable.getPadding(padding);
        }
      } else {
        setWillNotDraw(true);
      }
      requestLayout();
      invalidate();
    }
  }

  /**
   * Describes how to place the foreground within the frame. A missing horizontal gravity falls
   * back to START and a missing vertical gravity to TOP.
   *
   * @param gravity See {@link Gravity}
   * @see #getForegroundGravity()
   */
  @Override
  public void setForegroundGravity(int gravity) {
    if (t_2 != gravity) {
      if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        gravity |= Gravity.START;
      }

      if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        gravity |= Gravity.TOP;
      }

      t_2 = gravity;

      if (t_2 == Gravity.FILL && q != null) {
        Rect padding = new Rect();
        q.getPadding(padding);
      }

      requestLayout();
    }
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (q != null) {
      q.jumpToCurrentState();
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    // The foreground must be recognised here, or invalidations it sends through its callback would
    // be ignored.
    return super.verifyDrawable(who) || (who == q);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // A size change forces the next draw to recompute the foreground bounds.
    v = true;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // OR keeps a flag already set by onSizeChanged; a plain assignment would clear it when changed
    // is false.
    v |= changed;
  }

  /**
   * Return the {@link android.graphics.drawable.Drawable} used as the foreground drawable, if any.
   *
   * @return A {@link android.graphics.drawable.Drawable}, or {@code null} if there is none set
   * @see #setForeground(Drawable)
   */
  @Override
  public Drawable getForeground() {
    return q;
  }
}
