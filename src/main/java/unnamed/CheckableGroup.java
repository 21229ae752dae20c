/*
 * Makes a set of compound buttons act as a single-choice group. It registers itself as each
 * button's checked-change listener, unchecks the others whenever one becomes checked, and reports
 * the newly selected view id, or -1 for no selection, to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

public final class CheckableGroup implements CompoundButton.OnCheckedChangeListener {
    private final CompoundButton[] buttons;
    private SelectionListener listener;

    public CheckableGroup(Activity activity, int... ids) {
        this.buttons = new CompoundButton[ids.length];
        // Filling from the last index still keeps the array in the same order as the ids.
        for (int i = ids.length - 1; i >= 0; i--) {
            CompoundButton button = (CompoundButton) activity.findViewById(ids[i]);
            button.setOnCheckedChangeListener(this);
            this.buttons[i] = button;
        }
    }

    public CheckableGroup(View view, int... ids) {
        this.buttons = new CompoundButton[ids.length];
        for (int i = ids.length - 1; i >= 0; i--) {
            CompoundButton button = (CompoundButton) view.findViewById(ids[i]);
            button.setOnCheckedChangeListener(this);
            this.buttons[i] = button;
        }
    }

    public CheckableGroup(CompoundButton... buttons) {
        this.buttons = buttons;
        for (CompoundButton button : buttons) {
            button.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Returns the id of the first checked button in array order, or -1 when none is checked.
     */
    public final int getCheckedId() {
        for (CompoundButton button : this.buttons) {
            if (button.isChecked()) {
                return button.getId();
            }
        }
        return -1;
    }

    public final void check(int id) {
        boolean anyChecked = false;
        for (CompoundButton button : this.buttons) {
            boolean isTheCheckedOne = button.getId() == id;
            // Checking the matching button fires onCheckedChanged, which unchecks the rest and
            // notifies the listener; a button whose state does not change fires no callback.
            button.setChecked(isTheCheckedOne);
            anyChecked |= isTheCheckedOne;
        }
        // With no matching id every button ends unchecked, and no callback carries that, so -1 is
        // reported here.
        if (!anyChecked && this.listener != null) {
            this.listener.onSelectionChanged(-1);
        }
    }

    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton triggeredButton, boolean isChecked) {
        // Unchecking events, including those caused by the loop below, are ignored, so each
        // selection is reported once.
        if (isChecked) {
            for (CompoundButton button : this.buttons) {
                if (button != triggeredButton) {
                    button.setChecked(false);
                }
            }
            if (this.listener != null) {
                this.listener.onSelectionChanged(triggeredButton.getId());
            }
        }
    }
}
