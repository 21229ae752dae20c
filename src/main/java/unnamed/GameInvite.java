/*
 * Game invite received by the current user, parsed with that user as invitee and the other party
 * as inviter. fromArray turns a JSON array into a list and drops entries that fail with
 * IOException. accept, rejectAsBusy and reject each post the invite id to the server through the
 * stored session.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameInvite extends GameInviteBase {
  private GameInvite(CurrentUser user, JSONObject json) throws IOException {
      super(user, "invitee", "inviter", json);
  }

  static List<GameInvite> fromArray(CurrentUser user, JSONArray array) {
    int size = array.length();
    List<GameInvite> result = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      try {
        result.add(new GameInvite(user, array.optJSONObject(i)));
      } catch (IOException ignored) {
      }
    }
    return result;
  }

  public final GameInvite accept() {
      new UserRequest(Objects.requireNonNull(session), "/accept_invite")
              .addParam("inviteId", id)
              .addParam("gameVersion", "2.5.0")
              .post();
      // Returns the same invite so calls can be chained.
      return this;

  }

  public final void rejectAsBusy() {
      new UserRequest(Objects.requireNonNull(session), "/reject_invite")
              .addParam("inviteId", id)
              .addParam("busy", true)
              .post();
  }

  public final void reject() {
    new UserRequest(Objects.requireNonNull(session), "/reject_invite")
        .addParam("inviteId", id)
        .post();
  }
}
