/*
 * Friend request received by the current user, parsed with that user as requestee and the other
 * party as requester. fromArray builds the list from a JSON array, and accept or reject sends the
 * request id to the server through the stored session.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FriendRequest extends PendingRequest {
  private FriendRequest(CurrentUser user, JSONObject json) throws IOException {
    super(user, "requestee", "requester", json);
  }

  static List<FriendRequest> fromArray(CurrentUser user, JSONArray array) {
    int size = array.length();
    List<FriendRequest> result = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      try {
        // Entries whose parsing raises IOException are left out, so the list may be shorter than
        // the array.
        result.add(new FriendRequest(user, array.optJSONObject(i)));
      } catch (IOException ex) {
        // skip invalid entries
      }
    }
    return result;
  }

  public final void accept() throws IOException {
    // requireNonNull fails fast with a NullPointerException when the request holds no session.
    new UserRequest(Objects.requireNonNull(session), "/accept_friend_request")
        .addParam("requestId", id)
        .post();
  }

  public final void reject() throws IOException {
    new UserRequest(Objects.requireNonNull(session), "/reject_friend_request")
        .addParam("requestId", id)
        .post();
  }
}
