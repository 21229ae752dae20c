package com.ixredex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class FoldingBar extends RelativeLayout implements OnClickListener {

  private boolean folded = true; // bar is either folded or expanded
  private boolean clickEnabled = true; // whether clicks on the bar are handled

  public FoldingBar(Context context, AttributeSet attributes) {
    super(context, attributes);
  }

  /**
   * Folds or expands the bar.
   *
   * @param expanded whether the bar shall be expanded or folded
   */
  private void setExpanded(boolean expanded) {
  	// The field ends up as the negation of the argument and onClick passes it back, so the two
  	// branches alternate.
  	if (!expanded) { //currently expanded, needs to be folded
      // Folding removes every child, including the content layout.
      removeAllViews();
      this.folded = !expanded;
    } else { //currently folded, needs to be expanded
      // vertical offset of the content below the folded bar
      int space = (int) (getHeight() * 0.9);
      // remove the first child view; a folded bar has none left
      if (getChildCount() > 0) {
        removeViewAt(0);
      }
      // create a layout for the content
      LinearLayout linearLayout = new LinearLayout(getContext());
      linearLayout.setLayoutParams(new LayoutParams(
          LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
      ((LayoutParams) linearLayout.getLayoutParams()).topMargin = space;
      ((LayoutParams) linearLayout.getLayoutParams()).leftMargin =
      		(int) (10 * getResources().getDisplayMetrics().density);
      ((LayoutParams) linearLayout.getLayoutParams()).rightMargin =
      		(int) (10 * getResources().getDisplayMetrics().density);
      ((LayoutParams) linearLayout.getLayoutParams()).addRule(CENTER_HORIZONTAL);
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      // Inserted at index 0 so later children are drawn on top of it.
      addView(linearLayout, 0);
      this.folded = !expanded; // now bar is expanded
    }
  }

	@Override
	public void onClick(View v) {
		if (clickEnabled && v != null) {
			setExpanded(folded);
		}
	}
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
  	super.onLayout(changed, l, t, r, b);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  @Override
  public void setClickable(boolean clickable) {
  	// Only gates onClick; the view's own clickable flag is left unchanged.
  	clickEnabled = clickable;
  }
}
