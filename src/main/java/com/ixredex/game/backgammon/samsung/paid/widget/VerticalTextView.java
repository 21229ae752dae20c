package com.ixredex.game.backgammon.samsung.paid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A {@link TextView} that swaps its measured width and height and can draw
 * its text rotated by 270 degrees.
 *
 */
public class VerticalTextView extends TextView {
  /**
   * Stays 0, so drawing is unrotated, until rotateVertical is called.
   */
  private int rotationDegrees;

  public VerticalTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Rotates the text of this view by 270 degrees, making it read from
   * bottom to top.
   */
  public final void rotateVertical() {
    this.rotationDegrees = 270;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Rotates around the view centre, so the text keeps its middle point.
    canvas.rotate(rotationDegrees, getWidth() / 2, getHeight() / 2);
    super.onDraw(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width and height specs are swapped to fit text drawn at 270 degrees.
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
  }

}
