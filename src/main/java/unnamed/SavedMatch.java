/*
 * Reads saved matches from JSON files in the app's data directory and exposes each one's date,
 * player names, pip counts and screenshot, newest first. loadSaves builds one instance per file,
 * and the constructor also derives the screenshot path beside the JSON file. openMatch stores both
 * names in the default preferences and starts the match screen with the file's base name as the
 * match ID.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SavedMatch implements Comparable {
	private static final DateFormat dateFormat = DateFormat.getInstance();

	/**
	 * Held in milliseconds; compareTo orders saves by this value.
	 */
	private final long timestamp;
	private final String redName;
	private final String greenName;
	private final String imagePath;

	// Avoids calling BitmapFactory.decodeFile() over and
	// over, in order to reason with a finite heap size.
	private transient Reference<Bitmap> cachedBitmap = null;

	private final int greenPip;
	private final int redPip;

	private SavedMatch(File source) throws IOException {
		try {
			JSONTokener tokens = new JSONTokener(new String(AppUtil.readFully(new FileInputStream(source))));
			JSONObject root = (JSONObject) tokens.nextValue();

			// stored as UNIX epoch in seconds
			timestamp = (root.getLong("date") * 1000);

			// A missing names, board or pip key raises JSONException, which is rethrown as
			// IOException so loadSaves skips the file.
			JSONObject names = root.getJSONObject("names");
			greenName = names.getString("green");
			redName = names.getString("red");

			JSONObject pips = root.getJSONObject("board")
				.getJSONObject("pip");
			greenPip = pips.getInt("green");
			redPip = pips.getInt("red");

			// stashing these for convenience later
			String dataPath = source.getPath();
			// For example, abc.save.json gives abc.save.png in the same directory.
			if (dataPath.endsWith(".json")) dataPath = dataPath.substring(0, dataPath.length() - ".json".length());
			imagePath = dataPath + ".png";
		} catch (JSONException dataParseError) {
			throw new IOException(source + " malformed or incomplete", dataParseError);
		}
	}

	/**
	 * Lists the data directory and keeps names that end in .save.json and do not start with a
	 * dash. Files that fail to parse are dropped without notice.
	 */
	public static List<SavedMatch> loadSaves(Context context) {
		final String dataDir = context.getApplicationInfo().dataDir;
		final String[] files = new File(dataDir).list();
		final List<SavedMatch> matches = new ArrayList<SavedMatch>(files.length);

		for (String name : files) {
			if (name.endsWith(".save.json") && !name.startsWith("-")) {
				try {
					matches.add(new SavedMatch(new File(dataDir, name)));
				} catch (IOException fileError) {}
			}
		}

		// compareTo reverses time order, so the newest save comes first.
		Collections.sort(matches);
		return matches;
	}

	public final String getDateLabel() {
		// DateFormat.getInstance formats a short date and time in the default locale; spaces are
		// then swapped for tabs.
		return SavedMatch.dateFormat.format(timestamp).replace(' ', '\t');
	}

	/**
	 * Colour 1 is green and 2 is red, and any other value throws IndexOutOfBoundsException. Names
	 * are resolved through PlayerStats display names.
	 */
	public final String getPlayerName(int color) {
		String name;
		switch (color) {
			case 1: name = PlayerStats.findOrCreate(greenName).getDisplayName();
			break;
			case 2: name = PlayerStats.findOrCreate(redName).getDisplayName();
			break;
			default: throw new IndexOutOfBoundsException();
		}
		return name;
	}

	/**
	 * Uses the same colour numbering as getPlayerName.
	 */
	public final int getPip(int color) {
		int pip;
		switch (color) {
			case 1: pip = greenPip;
			break;
			case 2: pip = redPip;
			break;
			default: throw new IndexOutOfBoundsException();
		}
		return pip;
	}

	public final Bitmap getScreenshot() {
		// Decodes the file only when AppUtil.dereference yields no bitmap, for instance after the
		// soft reference was cleared under memory pressure.
		Bitmap image = AppUtil.dereference(cachedBitmap);

		if (image == null) {
			image = BitmapFactory.decodeFile(imagePath);
			cachedBitmap = new SoftReference<Bitmap>(image);
		}

		return image;
	}

	public final void openMatch(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously, so both names are stored before the match screen starts.
		prefs.edit()
			.putString("greenPlayerName", greenName)
			.putString("redPlayerName", redName)
			.commit();

		Intent launchMatchActivity = new Intent(context, MatchActivity.class);
		launchMatchActivity.putExtra("matchID", toString());

		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			launchMatchActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(launchMatchActivity);
	}

	@Override
	public final int compareTo(Object o) {
		// reverse chronological order
		SavedMatch other = (SavedMatch) o;
		// Negating the ascending result sorts newest first: comparing 2000 with 1000 gives 1,
		// which is negated to -1.
		return -(
			(timestamp < other.timestamp) ? -1 :
				(timestamp > other.timestamp) ? 1 : 0
		);
	}

	@Override
	protected final void finalize() throws Throwable {
		// Drops the reference to a still-cached screenshot. The bitmap is not recycled, since a row
		// may still show it; the garbage collector frees it.
		Bitmap finalized = AppUtil.dereference(cachedBitmap);

		if (finalized != null) {
			cachedBitmap = null;
		}

		super.finalize();
	}

	@Override
	public final String toString() {
		// Takes the file name after the last slash, up to its first dot, so /x/abc.save.png gives
		// abc, the match ID that openMatch sends.
		String path = imagePath;
		path = path.substring(path.lastIndexOf('/') + 1);
		return path.substring(0, path.indexOf('.'));
	}
}
