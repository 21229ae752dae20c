package com.ixredex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose innate {@link #isFocused()} and {@link #isSelected()}
 * methods have been overridden to always return true. This lets the text
 * scroll as a marquee, repeated indefinitely.
 *
 */
public class MarqueeTextView extends TextView {
  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MarqueeTextView(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);
  }

  @Override
  public boolean isFocused() {
    // A marquee only scrolls while the view counts as focused or selected, so both always report
    // true to keep it moving.
    return true;
  }

  @Override
  public boolean isSelected() {
    return true;
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction,
      Rect previouslyFocusedRect) {
    // Always passes true, so TextView never sees a loss of focus.
    super.onFocusChanged(true, direction, previouslyFocusedRect);
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(true);
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text, type);
    // Reapplied on every setText so the marquee settings hold for each new text.
    setSingleLine();
    setEllipsize(TextUtils.TruncateAt.MARQUEE);
    // -1 repeats the marquee without limit.
    setMarqueeRepeatLimit(-1);
  }
}
