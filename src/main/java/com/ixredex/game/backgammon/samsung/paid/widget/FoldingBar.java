package com.ixredex.game.backgammon.samsung.paid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.IntCallback;

/**
 * A bar that toggles between a folded state and an expanded list of content views; configure it
 * with the setters, then call rebuild.
 */
public class FoldingBar extends RelativeLayout implements View.OnClickListener {

  /**
   * Both heights are static, so every FoldingBar shares the last non-zero size measured by any
   * instance.
   */
  private static int buttonHeight = 0; // height of the toggle button
  private static int labelHeight = 0; // height of the label view

  private List<View> contents; // list of content views
  private boolean folded = true; // bar is either folded or expanded
  private boolean clickEnabled = true; // whether clicks on the bar are handled
  private ImageView handle; // image shown below the toggle button
  private IntCallback listener; // callback for clicking the content views
  private Button toggleButton; // button that is clicked to fold or expand the bar
  private TextView label; // label of the bar if it is folded
  private Drawable barBackground; // background image of the bar

  public FoldingBar(Context context) {
    super(context);
  }

  public FoldingBar(Context context, AttributeSet attributes) {
    super(context, attributes);
  }

  /**
   * Updates the handle and label margins, also updates all cached sizes and metrics
   */
  private void updateMargins() {
  	// The static height is kept when the button is not laid out yet, so a rebuilt bar reuses the
  	// size it had before.
  	if (handle != null && toggleButton != null) {
      if (toggleButton.getHeight() > 0) {
        buttonHeight = toggleButton.getHeight();
      }
      ((LayoutParams) handle.getLayoutParams()).topMargin = (int)(buttonHeight * 0.76f);
    }
    // Centres the label on 45% of the button height; for a 100 px button and a 20 px label the top
    // margin is 45 - 10 = 35 px.
    if (label != null && toggleButton != null) {
      if (toggleButton.getHeight() > 0) {
        buttonHeight = toggleButton.getHeight();
      }
      if (label.getHeight() > 0) {
        labelHeight = label.getHeight();
      }
      ((LayoutParams) label.getLayoutParams()).topMargin =
          (int)(buttonHeight * 0.45f - labelHeight * 0.5f);
    }
  }

  /**
   * Sets the background image of the toggle button.
   *
   * @param background the new background image of the toggle button
   * @return myself to allow chained method calls
   */
  public final FoldingBar setToggleBackground(Drawable background) {
    // Each call replaces the toggle button, and the old one stays in the bar until the next
    // rebuild.
    toggleButton = new Button(getContext());
    toggleButton.setBackgroundDrawable(background);
    // Keeps the toggle id apart from the content ids 1..n assigned in setExpanded.
    toggleButton.setId(99999);
    return this;
  }

  /**
   * Sets the label view shown when the bar is folded.
   *
   * @param label the new label view
   * @return myself to allow chained method calls
   */
  public final FoldingBar setLabel(TextView label) {
    this.label = label;
    return this;
  }
  
  /**
   * Sets the content to be shown when the bar is expanded.
   *
   * @param contentList list of views
   * @return myself to allow chained method calls
   */
  public final FoldingBar setContents(List<View> contentList) {
    contents = contentList;
    return this;
  }

  /**
   * Rebuilds the folding bar, it will not show the content views anymore.
   * It also used to build the folding bar for the first time.
   */
  public final void rebuild() {
    // Children are added in this order: background, toggle, handle, label. Child 0 is the
    // background when one is set, otherwise the toggle button.
    removeAllViews();
    if (barBackground != null) {
      ImageView imageView = new ImageView(getContext());
      imageView.setBackgroundDrawable(barBackground);
      imageView.setLayoutParams(new LayoutParams(
          LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
      // Screens at least 550 dp tall get a 32 dp top margin, others 22 dp; at density 2 the limit
      // is 1100 px and the margins are 64 or 44 px.
      if (getResources().getDisplayMetrics().heightPixels >= 550 * getResources().getDisplayMetrics().density) {
        ((LayoutParams) imageView.getLayoutParams()).topMargin =
        		(int) (32 * getResources().getDisplayMetrics().density);
      } else {
        ((LayoutParams) imageView.getLayoutParams()).topMargin =
        		(int) (22 * getResources().getDisplayMetrics().density);
      }
      ((LayoutParams) imageView.getLayoutParams()).leftMargin =
      		(int) (10 * getResources().getDisplayMetrics().density);
      ((LayoutParams) imageView.getLayoutParams()).rightMargin =
      		(int) (10 * getResources().getDisplayMetrics().density);
      addView(imageView);
    }
    if (toggleButton != null) {
      toggleButton.setOnClickListener(this);
      toggleButton.setLayoutParams(new LayoutParams(
          LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
      ((LayoutParams) toggleButton.getLayoutParams()).addRule(CENTER_HORIZONTAL);
      addView(toggleButton);
    }
    if (handle != null) {
      handle.setLayoutParams(new LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      ((LayoutParams) handle.getLayoutParams()).addRule(CENTER_HORIZONTAL);
      addView(handle);
    }
    // On a first build the heights are still 0, so updateMargins sets these margins during the
    // first measure instead.
    if (handle != null && buttonHeight > 0) {
      ((LayoutParams) handle.getLayoutParams()).topMargin = (int)(buttonHeight * 0.76f);
    }
    if (label != null) {
      label.setLayoutParams(new LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      ((LayoutParams) label.getLayoutParams()).leftMargin =
      		(int) (20 * getResources().getDisplayMetrics().density);
      addView(label);
    }
    if (label != null && buttonHeight > 0 && labelHeight > 0) {
      ((LayoutParams) label.getLayoutParams()).topMargin =
          (int)(buttonHeight * 0.45f - labelHeight * 0.5f);
    }
  }

  /**
   * Sets the listener that will be notified when any of the content views is clicked.
   *
   * @param listener the listener that gets the ID (android:id) of the clicked content view
   */
  public final void setListener(IntCallback listener) {
    this.listener = listener;
  }

  /**
   * Folds or expands the bar. If it is expanded, the content is shown.
   *
   * @param expanded whether the bar shall be expanded or folded
   */
  public void setExpanded(boolean expanded) {
  	// The field ends up as the negation of the argument and onClick passes it back, so clicks
  	// alternate: false after expanding, true after folding.
  	if (!expanded) { //currently expanded, needs to be folded
      // Folding rebuilds the bar, which drops the content layout. The content views stay inside
      // that detached layout until the next expand.
      rebuild();
      this.folded = !expanded;
    } else { //currently folded, needs to be expanded
      // vertical offset of the content below the toggle button
      int space = (int) (toggleButton.getHeight() * 0.9);
      // remove the bar background, the first child view when one is set
      if (barBackground != null) {
        removeViewAt(0);
      }
      // create a layout for all the content views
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
      // Inserted at index 0 so the toggle, handle and label are drawn on top of it.
      addView(linearLayout, 0);
      // add all the content views, removing them from their old parent first
      int id = 1;
      if (contents != null) {
        for (View view : contents) {
          // A view can have only one parent, so it is detached from the layout of the previous
          // expand before being added.
          if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
          }
          // Ids are 1..n in list order; these are the values the listener receives.
          view.setId(id++);
          view.setOnClickListener(this);
          linearLayout.addView(view);
        }
      }
      this.folded = !expanded; // now bar is expanded
    }
  }

  /**
   * Returns the number of content views currently in this folding bar
   *
   * @return number of content views
   */
  public final int getContentCount() {
    // Counts the list that was set, whether or not the bar is expanded.
    return contents != null ? contents.size() : 0;
  }

  /**
   * Sets the background image of the menu bar. This is also possible after content views have
   * been added.
   *
   * @param background the background image
   * @return myself to allow chained method calls
   */
  public final FoldingBar setBarBackground(Drawable background) {
    barBackground = background;
    return this;
  }

  /**
   * Sets the background image of the handle of the folding bar. This also creates the handle view.
   *
   * @param background the background image for the handle
   * @return myself to allow chained method calls
   */
  public final FoldingBar setHandleBackground(Drawable background) {
    handle = new ImageView(getContext());
    handle.setBackgroundDrawable(background);
    return this;
  }

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		if (!clickEnabled) {
			return;
		}
		// The toggle is told apart from the content views by reference, not by id.
		if (v == toggleButton) {
			setExpanded(folded);
		} else if (listener != null) {
			listener.onValue(v.getId());
		}
	}
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
  	// Margins are updated before the layout pass so the new values apply to it.
  	updateMargins();
  	super.onLayout(changed, l, t, r, b);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  	updateMargins();
  	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  @Override
  public void setClickable(boolean clickable) {
  	// Only gates onClick; the view's own clickable flag is left unchanged.
  	clickEnabled = clickable;
  }
}
