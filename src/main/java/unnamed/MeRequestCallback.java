/*
 * Stores the logged-in user from a completed "me" request on the helper when the response has no
 * error.
 */
package unnamed;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.ixredex.app.FacebookHelper;

public final class MeRequestCallback implements Request.GraphUserCallback {

    private FacebookHelper helper;

    MeRequestCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // On an error response, currentUser keeps its old value. LeaderboardResponseCallback later
        // compares entry ids against that value.
        if (response.getError() == null) {
            helper.currentUser = user;
            if (FacebookHelper.sharedCallback != null) {
                BackgammonHostReward callback = FacebookHelper.sharedCallback;
                GraphUser currentUser = helper.currentUser;
            }
        }
    }
}
