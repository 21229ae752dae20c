/*
 * Keeps one checked RadioButton among all descendants, not just direct children. After inflation
 * and on each child drawable-state change it rescans the hierarchy, adopts a newly checked button,
 * unchecks the previous one and calls the listener kept here. Nested groups get
 * addStatesFromChildren, so a deep button's state change reaches this group.
 */
package com.ixredex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import unnamed.AppUtil;

/**
 * Radio groups normally only handle their direct children. Use of a
 * {@link DeepRadioGroup} allows to have {@link RadioButton} instances at any
 * depth of the view hierarchy.
 *
 */
public class DeepRadioGroup extends RadioGroup {
  private RadioButton checkedButton = null;

  private RadioGroup.OnCheckedChangeListener listener = null;

  public DeepRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void syncCheckedButton() {
    for (View v : AppUtil.getAllDescendants(this)) {
      if (v instanceof RadioButton) {
        RadioButton button = (RadioButton) v;
        // Skips unchecked buttons and the one already tracked, so only a newly checked button
        // causes a change.
        if (!button.isChecked() || (checkedButton == button))
          continue;
        RadioButton oldButton = checkedButton;
        checkedButton = button;
        if (oldButton != null) {
          oldButton.setChecked(false);
        }
        if (listener != null)
          listener.onCheckedChanged(this, button.getId());
      } else if (v instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) v;
        if (!group.addStatesFromChildren()) {
          group.setAddStatesFromChildren(true);
        }
      }
    }
  }

  @Override
  public void childDrawableStateChanged(View child) {
    super.childDrawableStateChanged(child);
    syncCheckedButton();
  }

  @Override
  public int getCheckedRadioButtonId() {
    // NO_ID until a scan has found a checked button.
    return checkedButton == null ? View.NO_ID : checkedButton.getId();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    syncCheckedButton();
  }

  @Override
  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    // Not passed to the base class, so only syncCheckedButton reports changes.
    this.listener = listener;
  }

}
