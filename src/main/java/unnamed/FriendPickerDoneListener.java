/*
 * Done-button handler for a Facebook friend picker. It reads the selection from the picker's
 * fragment and then finishes the picker through FriendPicker.finishWithResult, which delivers the
 * outcome.
 */
package unnamed;

import com.facebook.widget.PickerFragment;
import com.ixredex.app.FacebookHelper;

public final class FriendPickerDoneListener implements PickerFragment.OnDoneButtonClickedListener {
    private FacebookHelper.FriendPicker picker;

    public FriendPickerDoneListener(FacebookHelper.FriendPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDoneButtonClicked(PickerFragment<?> fragment) {
        FacebookHelper.FriendPicker.getFriendPickerFragment(picker).getSelection();
        FacebookHelper.FriendPicker.finishWithResult(picker);
    }
}
