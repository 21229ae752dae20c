package unnamed;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;

/**
 * Reads the online ranking from the game server page by page.
 */
public final class RankingLoader {

	private RankingLoader() {
	}

	/** The players ranked offset (from 1) to offset + count - 1. */
	public static List<UserProfile> fetchRanking(final int offset, final int count) throws IOException {
		try {
			return UserProfile.fromJsonArray(new ApiRequest("/ranking").addParam("offset", offset).addParam("count", count).post().getJSONArray("ranking"));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
