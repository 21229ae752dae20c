/*
 * Shared base for game invites. On top of the common request fields it reads a required, non-empty
 * game name, makes the id come from the inviteId key, and can ask the server for the invite's
 * current state.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.net.InvitationState;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameInviteBase extends PendingRequest {
  /** Name of game or match, never null or empty. */
  public final String gameName;

  GameInviteBase(
      CurrentUser session,
      String currentUserKey,
      String otherUserKey,
      JSONObject json
  ) throws IOException {
    super(session, currentUserKey, otherUserKey, json);
    try {
      this.gameName = json.getString("gameName");
      // An empty name is rejected here; a missing one has already failed in getString.
      if (gameName.length() <= 0) {
        throw new IOException("match=" + gameName);
      }
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  /**
   * Called from the PendingRequest constructor before this class's fields are set, so it returns a
   * constant rather than reading any state.
   */
  @Override
  final String getIdKey() {
    return "inviteId";
  }


  public final InvitationState fetchStatus() throws IOException {
    try {
      // JSON errors while reading the status become IOException; network and server errors from
      // post arrive undeclared.
      return InvitationState.fromString(new UserRequest(Objects.requireNonNull(session), "/invite_status")
          .addParam("inviteId", id)
          .post()
          .getString("status"));
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }
}
