/*
 * Stores the friend list from a completed friends request on the helper, where later code reads it
 * as helper.friends.
 */
package unnamed;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.ixredex.app.FacebookHelper;

import java.util.List;

public final class FriendsListCallback implements Request.GraphUserListCallback {

    private FacebookHelper helper;

    FriendsListCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompleted(List<GraphUser> users, Response response) {
        // On an error response, the helper's previous friends list is left unchanged.
        if (response.getError() == null) {
            helper.friends = users;
        }
    }
}
