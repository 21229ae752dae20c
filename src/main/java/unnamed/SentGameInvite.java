/*
 * Invites a profile to a backgammon game on the server and keeps the answer as an invite with this
 * user as inviter. cancel withdraws it by its id.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONObject;

public final class SentGameInvite extends GameInviteBase {

	SentGameInvite(CurrentUser user, UserProfile to) throws IOException {
		this(user, new UserRequest(Objects.requireNonNull(user), "/invite_to_game").addParam("opponentId", to.userId).addParam("game", "backgammon").addParam("gameVersion", "2.5.0").post());
	}

	private SentGameInvite(CurrentUser user, JSONObject data) throws IOException {
		super(user, "inviter", "invitee", data);
	}

	public final void cancel() {
		new UserRequest(Objects.requireNonNull(session), "/cancel_invite").addParam("inviteId", id).post();
	}
}
