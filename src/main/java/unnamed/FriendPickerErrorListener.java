/*
 * Error listener for a friend picker fragment. It reads the error's message and takes no other
 * action.
 */
package unnamed;

import com.facebook.FacebookException;
import com.facebook.widget.PickerFragment;

public final class FriendPickerErrorListener implements PickerFragment.OnErrorListener {

    @Override
    public void onError(PickerFragment<?> fragment, FacebookException error) {
        error.getMessage();
    }
}
