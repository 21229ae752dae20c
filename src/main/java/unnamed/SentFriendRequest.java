/*
 * Sends a friend request to the server, by nickname or mail or by profile id, and keeps the
 * server's answer as a pending request with this user as requester. Lists of such requests are
 * built from a JSON array, and withdraw asks the server to drop one by its id.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SentFriendRequest extends PendingRequest {

	SentFriendRequest(CurrentUser user, String nicknameOrMail) throws IOException {
		// requireNonNull fails with a NullPointerException before any request is sent when no user
		// is given.
		this(user, new UserRequest(Objects.requireNonNull(user), "/friend_request").addParam("friendNicknameOrMail", nicknameOrMail).post());
	}

	SentFriendRequest(CurrentUser user, UserProfile to) throws IOException {
		this(user, new UserRequest(Objects.requireNonNull(user), "/friend_request").addParam("friendId", to.userId).post());
	}

	private SentFriendRequest(CurrentUser user, JSONObject data) throws IOException {
		super(user, "requester", "requestee", data);
	}

	static List<SentFriendRequest> fromJsonArray(CurrentUser user, JSONArray data) {
		int length = data.length();
		List<SentFriendRequest> result = new ArrayList<SentFriendRequest>(length);
		for (int i = 0; i < length; i++) {
			try {
				// An entry that fails to build is skipped, so the list can be shorter than the
				// array.
				result.add(new SentFriendRequest(user, data.optJSONObject(i)));
			} catch (IOException e) {
			}
		}
		return result;
	}

	public final void withdraw() throws IOException {
		new UserRequest(Objects.requireNonNull(session), "/withdraw_friend_request").addParam("requestId", id).post();
	}
}
