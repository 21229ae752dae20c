/*
 * Reacts to Facebook session state changes. Once the session is open, it logs into multiplayer
 * with the Facebook token if a shared reward callback exists. It then fetches the current user and
 * the friends list asynchronously, each according to its granted permission. The results land on
 * the helper through MeRequestCallback and FriendsListCallback.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.ixredex.app.FacebookHelper;
import com.ixredex.game.backgammon.samsung.paid.MultiplayerLogin;

public final class SessionStatusCallback implements Session.StatusCallback {

    private FacebookHelper helper;

    public SessionStatusCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // States where the session is not open, and the exception argument, are ignored.
        if (session.isOpened()) {
            if (FacebookHelper.sharedCallback != null) {
                MultiplayerLogin.loginWithFacebookToken();
            }
            // Each request depends only on its own permission. A session with user_friends but not
            // basic_info still loads friends.
            if (FacebookHelper.isSessionOpen() && Session.getActiveSession().getPermissions().
                    contains("basic_info")) {
                Request request = Request.newMeRequest(Session.getActiveSession(),
                        new MeRequestCallback(helper));
                request.executeAsync();
            }
            if (FacebookHelper.isSessionOpen() && Session.getActiveSession().getPermissions().
                    contains("user_friends")) {
                Request friendRequest = Request.newMyFriendsRequest(session,
                        new FriendsListCallback(helper));

                Bundle params = new Bundle();
                // Asks only for name fields for each friend.
                params.putString("fields", "name,first_name,last_name");
                friendRequest.setParameters(params);
                friendRequest.executeAsync();
            }
        }
    }
}
