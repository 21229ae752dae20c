package com.ixredex.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A {@link android.widget.ImageView} whose contained {@link Drawable} can be
 * an animation that is automatically stopped and restarted. The animation is
 * updated when a new drawable is set or the window visibility changes, and it
 * is only restarted if the visibility is {@link View#VISIBLE}.
 *
 */
public class AnimatedDrawableView extends ImageView {

  public AnimatedDrawableView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AnimatedDrawableView(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);
  }

  /**
   * Updates the animation of the supplied {@link Drawable} and bases this
   * update on the supplied view visibility.
   *
   * @param drawable
   *          the Drawable to update
   * @param visibility
   *          the visibility with which to update the drawable animation
   */
  private static void updateAnimation(Drawable drawable, int visibility) {
    // Other drawables, and null, are left untouched.
    if (drawable instanceof AnimationDrawable) {
      AnimationDrawable animDrawable = (AnimationDrawable) drawable;
      // Stopping first makes start run again from the first frame, because start does nothing on
      // an animation that is already running.
      animDrawable.stop();
      if (visibility == View.VISIBLE) {
        //start AnimationDrawable animation
        animDrawable.start();
      }
    }
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    // Uses the window visibility passed in here, whereas the setters use the view's own
    // visibility.
    updateAnimation(getDrawable(), visibility);
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    updateAnimation(drawable, getVisibility());
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    // The drawable is read back after the super call, since only the resource id is given.
    updateAnimation(getDrawable(), getVisibility());
  }
}
