/*
 * Represents the signed-in player. Static methods log in by email and password or by a stored id
 * and token, register, or reset a password; each posts to the server and checks that the reply
 * echoes what was sent. Instance methods go through UserRequest, which adds this user's id and
 * token, to record wins, upload avatars, block, report, manage friends and invite to games. One
 * call loads both pending friend-request lists, and the take methods hand each list out once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class CurrentUser extends UserProfile {
	public final String accessToken;
	private final String email;
	private List<FriendRequest> receivedRequests;
	private List<SentFriendRequest> sentRequests;

	/**
	 * The base constructor parses the profile first. After that, the access token and the email
	 * must both be present and non-empty. A JSON error is rethrown as an IOException.
	 */
	CurrentUser(JSONObject userData) throws IOException {
		super(userData);
		try {
			accessToken = userData.getString("accessToken");
			if (accessToken.length() <= 0) {
				throw new IOException("accessToken=" + accessToken);
			}
			email = userData.getString("email");
			if (email.length() <= 0) {
				throw new IOException("email=" + email);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	public static CurrentUser loginByToken(int id, String accessToken) throws IOException {
		JSONObject response = new ApiRequest("/auth").addParam("userId", id).addParam("accessToken", accessToken).post();
		CurrentUser result = new CurrentUser(response);
		// The server must return the same id and token that were sent; otherwise the login is
		// rejected.
		if (id != result.userId) {
			throw new IOException("id=" + result.userId + "!=" + id);
		}
		if (!accessToken.equals(result.accessToken)) {
			throw new IOException("accessToken=" + result.accessToken + "!=" + accessToken);
		}
		return result;
	}

	public static CurrentUser login(String email, String password) throws IOException {
		JSONObject response = new ApiRequest("/login").addParam("email", email).addParam("password", password).post();
		CurrentUser result = new CurrentUser(response);
		// The input may match either the email or the nickname (toString returns the nickname),
		// ignoring case, so a user can log in with either one.
		if (!email.equalsIgnoreCase(result.email) && !email.equalsIgnoreCase(result.toString())) {
			throw new IOException("email=" + result.email + "&nickname=" + result + "!=" + email);
		}
		return result;
	}

	public static void resetPassword(String email) throws IOException {
		new ApiRequest("/reset_password").addParam("email", email).post();
	}

	/**
	 * The reply is only checked, not kept. The userId must be positive, and the email and nickname
	 * must match exactly, case included, unlike login.
	 */
	public static void register(String email, String nickname, String password) throws IOException {
		try {
			JSONObject response = new ApiRequest("/register").addParam("email", email).addParam("nickname", nickname).addParam("password", password).post();
			int id = response.getInt("userId");
			if (id <= 0) {
				throw new IOException("userId=" + id);
			}
			String responseEmail = response.getString("email");
			if (!email.equals(responseEmail)) {
				throw new IOException("email=" + responseEmail + "!=" + email);
			}
			String responseNickname = response.getString("nickname");
			if (!nickname.equals(responseNickname)) {
				throw new IOException("nickname=" + responseNickname + "!=" + nickname);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Fills both cached lists at once. That is why a take method reloads only after its own list
	 * has been taken.
	 */
	private void loadRequests() {
		JSONObject data = new UserRequest(this, "/pending_friend_requests").post();
		sentRequests = SentFriendRequest.fromJsonArray(this, data.optJSONArray("my_requests"));
		receivedRequests = FriendRequest.fromArray(this, data.optJSONArray("others_requests"));
	}

	public final double recordWin(int loserId, int matchLength, boolean finished) throws IOException {
		try {
			// The timestamp is in whole seconds. Its decimal text plus a fixed suffix is
			// MD5-hashed and hex-encoded, so the server can check both values together.
			long timestamp = System.currentTimeMillis() / 1000L;
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update((timestamp + "SECRET_PLACEHOLDER").getBytes());
			String secretHash = AppUtil.toHex(md5.digest());
			JSONObject data = new UserRequest(this, "/record_win").addParam("opponentId", loserId).addParam("matchLength", matchLength).addParam("finished", finished)
					.addParam("timestamp", Long.toString(timestamp)).addParam("secretHash", secretHash).post();
			// The local elo is updated from the reply, and the gain from this win is returned to
			// the caller.
			elo = data.getDouble("elo");
			return data.getDouble("elo_gain");
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	public final int proposeEloRange(float percentage) throws IOException {
		try {
			JSONObject result = new UserRequest(this, "/propose_elorange").addParam("percentage", Float.toString(percentage)).post();
			return result.getInt("elorange");
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	public final List<UserProfile> getBlockedUsers() {
		JSONObject result = new UserRequest(this, "/blocklist").post();
		return UserProfile.fromJsonArray(result.optJSONArray("blocked"));
	}

	public final void uploadAvatar(Drawable drawable) {
		int scaledWidth = drawable.getMinimumWidth();
		int scaledHeight = drawable.getMinimumHeight();
		if (scaledWidth <= 0) {
			if (scaledHeight <= 0) {
				scaledHeight = 150;
			}
			// A missing dimension copies the other one. When both are missing the size is 150x150.
			scaledWidth = scaledHeight;
		} else if (scaledHeight <= 0) {
			scaledHeight = scaledWidth;
		}
		// scale so the longer side is at most 150 px, rounded to the nearest pixel and at least 1 px
		int largestSide = Math.max(scaledWidth, scaledHeight);
		if (largestSide > 150) {
			// Example: 600x300 gives a largest side of 600. The width is (180000+600)/1200 = 150
			// and the height is (90000+600)/1200 = 75, where adding largestSide rounds the half
			// up.
			scaledWidth = Math.max(1, (scaledWidth * 300 + largestSide) / (largestSide * 2));
			scaledHeight = Math.max(1, (scaledHeight * 300 + largestSide) / (largestSide * 2));
		}
		Bitmap scaledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream buffer;
		try {
			// The drawable's own bounds are saved and restored in finally, so drawing at the
			// avatar size leaves the caller's drawable as it was.
			Rect bounds = drawable.copyBounds();
			try {
				drawable.setBounds(0, 0, scaledWidth, scaledHeight);
				drawable.draw(new Canvas(scaledBitmap));
			} finally {
				drawable.setBounds(bounds);
			}
			buffer = new ByteArrayOutputStream();
			scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
		} finally {
			// Recycling is safe here because the PNG bytes are already in the buffer.
			scaledBitmap.recycle();
		}
		ApiRequest request = new UserRequest(this, "/upload_avatar");
		byte[] png = buffer.toByteArray();
		// the multipart body is created on first use
		if (request.multipartEntity == null) {
			request.multipartEntity = new MultipartHttpEntity(HttpMultipartMode.BROWSER_COMPATIBLE, (byte) 0);
		}
		request.multipartEntity.addPart("avatar", new ByteArrayBody(png, "image/png", "avatar.png"));
		request.post();
	}

	public final void blockUser(UserProfile blockee) {
		new UserRequest(this, "/block_user").addParam("oppId", blockee.userId).post();
	}

	public final void reportUser(UserProfile reportee, String title, String message) {
		new UserRequest(this, "/report_user").addParam("reporteeId", reportee.userId).addParam("title", title).addParam("text", message).post();
	}

	/**
	 * Returns the cached list and clears it. The next call fetches again, and that fetch also
	 * refreshes the sent list.
	 */
	public final List<FriendRequest> takeReceivedRequests() {
		if (receivedRequests == null) {
			loadRequests();
		}
		List<FriendRequest> out = receivedRequests;
		receivedRequests = null;
		return out;
	}

	public final void changeNickname(String newNickname) throws IOException {
		// No request is sent when the name is unchanged. The local nickname changes only after the
		// post returns.
		if (!nickname.equals(newNickname)) {
			new UserRequest(this, "/change_nickname").addParam("newNickname", newNickname).post();
			nickname = newNickname;
		}
	}

	public final void removeBlock(UserProfile blocked) throws IOException {
		new UserRequest(this, "/remove_block").addParam("blockId", blocked.userId).post();
	}

	public final List<SentFriendRequest> takeSentRequests() {
		if (sentRequests == null) {
			loadRequests();
		}
		List<SentFriendRequest> out = sentRequests;
		sentRequests = null;
		return out;
	}

	public final SentFriendRequest sendFriendRequest(UserProfile user) throws IOException {
		return new SentFriendRequest(this, user);
	}

	public final void setCountry(String newCountry) {
		new UserRequest(this, "/set_country").addParam("countryCode", newCountry).post();
		// The local country is set only after the post returns.
		country = newCountry;
	}

	public final List<UserProfile> getFriends() throws IOException {
		JSONObject result = new UserRequest(this, "/friendlist").post();
		return UserProfile.fromJsonArray(result.optJSONArray("friends"));
	}

	public final SentFriendRequest sendFriendRequestByNickname(String nicknameOrMail) throws IOException {
		return new SentFriendRequest(this, nicknameOrMail);
	}

	public final SentGameInvite inviteToGame(UserProfile opponent) throws IOException {
		return new SentGameInvite(this, opponent);
	}

	public final List<GameInvite> getInvites() {
		// The invite list is always requested for the backgammon game.
		JSONObject result = new UserRequest(this, "/invite_list").addParam("game", "backgammon").post();
		return GameInvite.fromArray(this, result.optJSONArray("invites"));
	}

	public final void removeFriend(UserProfile friend) throws IOException {
		new UserRequest(this, "/remove_friend").addParam("friendId", friend.userId).post();
	}

	@Override
	public final boolean isOnline() {
		// The logged-in user always counts as online, whatever the server says.
		return true;
	}

	/**
	 * This override reads nothing, so the base constructor, which calls it, never needs an online
	 * key for the current user.
	 */
	@Override
	final void parseOnlineStatus(JSONObject userData) {
	}
}
