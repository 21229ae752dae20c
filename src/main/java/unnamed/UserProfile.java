/*
 * Holds a player's public profile taken from server JSON: id, nickname, elo and country, plus an
 * optional ranking, finish rate, online flag and avatar. The JSON constructor skips optional
 * fields that are missing. The id constructor fetches /user_info and needs every field. getAvatar
 * caches the image as <userId>.png in the external cache directory and in memory through a
 * SoftReference. Equality uses userId; ordering uses the nickname, ignoring case.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Comparable {
	String country;
	private static final DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
	private long avatarEditedTime;
	private String avatarFile;
	private Reference<BitmapDrawable> avatarCache;
	private Double finishRate;
	private Boolean online;
	private Integer ranking;
	double elo;
	String nickname;
	public final int userId;

	public UserProfile(int userId) throws IOException {
		// A non-positive id is a caller error, so it throws IllegalArgumentException before any
		// request is made.
		if ((this.userId = userId) <= 0) {
			throw new IllegalArgumentException("id=" + userId);
		}
		fetchProfile();
	}

	public UserProfile(JSONObject userData) throws IOException {
		try {
			userId = userData.getInt("userId");
			if (userId <= 0) {
				throw new IOException("id=" + userId);
			}
			parseProfile(userData);

		} catch (JSONException e) {
			throw new IOException(e);
		}
		// Only JSONException is caught here. A missing ranking, finish_rate or online value is
		// skipped, but a present yet invalid ranking or rate throws IOException out of the
		// constructor.
		try {
			parseRanking(userData);
		} catch (JSONException e) {
		}
		try {
			parseFinishRate(userData);
		} catch (JSONException e) {
		}
		try {
			parseOnlineStatus(userData);
		} catch (JSONException e) {
		}
		parseAvatar(userData);
	}

	/**
	 * Entries that throw IOException are left out, so the list may be shorter than the array.
	 */
	static List<UserProfile> fromJsonArray(JSONArray userData) {
		int length = userData.length();
		List<UserProfile> result = new ArrayList<UserProfile>(length);
		for (int i = 0; i < length; i++) {
			try {
				result.add(new UserProfile(userData.optJSONObject(i)));
			} catch (IOException e) {
			}
		}
		return result;
	}

	private void parseProfile(JSONObject userData) throws IOException {
		try {
			nickname = userData.getString("nickname");
			if (nickname.length() <= 0) {
				throw new IOException("nickname=" + nickname);
			}
			elo = userData.getDouble("elo");
			// Country is optional and defaults to an empty string.
			country = userData.optString("country", "");
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/**
	 * The ranking must be positive. A missing key throws JSONException, and a bad value throws
	 * IOException.
	 */
	private void parseRanking(JSONObject userData) throws IOException, JSONException {
		int rank = userData.getInt("ranking");
		if (rank <= 0) {
			throw new IOException("ranking=" + rank);
		}
		ranking = rank;
	}

	private void parseFinishRate(JSONObject userData) throws IOException, JSONException {
		double rate = userData.getDouble("finish_rate");
		// The rate must lie between 0 and 1, ends included. For example, 1.2 is rejected.
		if (rate < 0.0D || rate > 1.0D) {
			throw new IOException("finish_rate=" + rate);
		}
		finishRate = rate;
	}

	private void parseAvatar(JSONObject userData) {
		try {
			// isNull is also true when the key is missing, so both fields are left unchanged. If
			// the date fails to parse, avatarFile is set but the edit time stays 0, and getAvatar
			// will not download it.
			if (!userData.isNull("avatar_file")) {
				avatarFile = userData.getString("avatar_file");
				avatarEditedTime = dateFormat.parse(userData.getString("avatar_edited")).getTime();
			}
		} catch (JSONException | ParseException e) {
		}
	}

	public final Drawable getAvatar(Context context) {
		BitmapDrawable bitmapDrawable = avatarCache == null ? null : avatarCache.get();
		try {
			File file = new File(context.getExternalCacheDir(), userId + ".png");
			// lastModified is 0 for a missing file, so any positive edit time triggers a download.
			// Writing the file sets its time to now, so later calls skip the download until the
			// server's edit time is newer.
			if (avatarEditedTime > file.lastModified()) {
				byte[] avatar = new ApiRequest("/avatar_file/" + avatarFile).get();
				OutputStream out = new FileOutputStream(file);
				try {
					out.write(avatar);
				} finally {
					out.close();
				}
				if (bitmapDrawable != null) {
					// The old bitmap is recycled before it is replaced, to free its memory.
					bitmapDrawable.getBitmap().recycle();
				}
				bitmapDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(avatar, 0, avatar.length, AppUtil.bitmapOptions));
				avatarCache = new SoftReference<BitmapDrawable>(bitmapDrawable);
			} else if (bitmapDrawable == null && file.exists()) {
				bitmapDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath(), AppUtil.bitmapOptions));
				avatarCache = new SoftReference<BitmapDrawable>(bitmapDrawable);
			}
		} catch (IOException e) {
		}
		// Returns null when there is no avatar. After an IOException it returns the in-memory
		// copy, if any.
		return bitmapDrawable;
	}

	void parseOnlineStatus(JSONObject status) throws JSONException {
		online = status.getBoolean("online");
	}

	@Override
	public int compareTo(Object another) {
		UserProfile otherUser = (UserProfile) another;
		return nickname.compareToIgnoreCase(otherUser.nickname);
	}

	@Override
	public boolean equals(Object another) {
		return another instanceof UserProfile ? userId == ((UserProfile) another).userId : false;
	}

	public boolean isOnline() {
		// A profile whose online flag was missing counts as offline.
		return online != null && online;
	}

	/**
	 * Unlike the JSON constructor, this needs the id to match and needs ranking, finish_rate and
	 * online to be present. Any one missing or invalid makes it throw IOException.
	 */
	public final void fetchProfile() throws IOException {
		JSONObject data = new ApiRequest("/user_info/" + userId).getJson();
		try {
			int id = data.getInt("userId");
			if (userId != id) {
				throw new IOException("userId=" + id + "!=" + userId);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		parseProfile(data);
		try {
			parseRanking(data);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		try {
			parseFinishRate(data);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		try {
			parseOnlineStatus(data);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		parseAvatar(data);
	}

	public final String getCountry() {
		return country;
	}

	public final double getElo() {
		return elo;
	}

	public final Integer getRanking() {
		return ranking;
	}

	public final Double getFinishRate() {
		return finishRate;
	}

	@Override
	public String toString() {
		return nickname;
	}
}
