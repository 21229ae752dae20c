/* Stand-in for the Facebook SDK 3.x FriendPickerFragment. */
package com.facebook.widget;

import com.facebook.model.GraphUser;

public class FriendPickerFragment extends PickerFragment<GraphUser> {
}
