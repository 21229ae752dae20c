/*
 * Handles a fetched app request. It reads a JSON string from the data property, takes the numeric
 * userId from it and invites that user through AppState. It then deletes the request named by
 * target.
 */
package unnamed;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.ixredex.game.backgammon.samsung.paid.MainActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdCallback implements Request.Callback {
    private MainActivity activity;
    private String target;

    public UserIdCallback(MainActivity activity, String target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onCompleted(Response response) {
        if (response != null) {
            // A null response, graph object or data property skips the invite but still reaches
            // the delete at the end.
            GraphObject graphObject = response.getGraphObject();
            response.getError();
            // Extract the userId from the request data
            if (graphObject != null && graphObject.getProperty("data") != null) {
                try {
                    // The cast expects data to be a String holding a JSON object. If it is not
                    // valid JSON, the empty catch skips the invite.
                    JSONObject json = new JSONObject((String) graphObject.getProperty("data"));
                    String userId = json.getString("userId");
                    try {
                        // userId must parse as an int, so "1234" gives UserProfile(1234). A
                        // NumberFormatException or an IOException from the invite is printed, and
                        // the request is still deleted.
                        AppState.inviteUser(new UserProfile(Integer.parseInt(userId)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                }
            }
        }
        // Runs after every path, so the request is deleted even when no invite was sent.
        MainActivity.deleteRequest(target);
    }
}
