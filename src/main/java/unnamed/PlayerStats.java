/*
 * Reads and writes one player's statistics in the "users" table of an SQLite database. Each object
 * keeps a ContentValues snapshot of its row: getters read from that snapshot, and updateValues
 * writes to the database first and merges into the snapshot only on success. init must run first,
 * because it sets the static database helper and preferences and makes sure every Computer has a
 * row. Names are classified by Computer.fromString and by a leading no-break space, which affects
 * display names, sort order and isHuman.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.ixredex.game.backgammon.samsung.paid.Computer;

import java.util.Arrays;

public final class PlayerStats implements Comparable {
	private static SQLiteOpenHelper dbHelper;
	private static SharedPreferences settings;
	/**
	 * Indexed by rollCount minus one: getColumn(1) reads "Doubles" and getColumn(5) reads
	 * "FiveDoublesRow". Any other count throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] doubleColumns = { "Doubles",
			"TwoDoublesRow", "ThreeDoublesRow", "FourDoublesRow",
			"FiveDoublesRow" };
	/**
	 * Preference keys that rename rewrites when they hold the old name.
	 */
	private static final String[] nameKeys = { "player1Name", "player2Name",
			"greenPlayerName", "redPlayerName" };
	/**
	 * A snapshot of the row. It can go stale if the row is changed through another object.
	 */
	private ContentValues values = new ContentValues();

	private PlayerStats(Cursor c) {
		DatabaseUtils.cursorRowToContentValues(c, values);
	}

	/**
	 * Returns 0 when the base is 0, so there is no division by zero. For example, 3 of 12 gives
	 * 25.0.
	 */
	private static float calcPercentage(int partialValue, int baseValue) {
		return baseValue == 0 ? 0 : 100.0F * partialValue / baseValue;
	}

	/**
	 * For example, a Pip of 300 over 40 Rolls gives 7.5, and 0 Rolls gives 0.
	 */
	private static float calcRatio(int partialValue, int baseValue) {
		return baseValue == 0 ? 0 : (float) partialValue / baseValue;
	}

	/**
	 * Loops until a row is found. After an insert it queries again, so the returned object holds
	 * the table's default values for every column. The database is closed on each path out.
	 */
	public static PlayerStats findOrCreate(String userName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			while (true) {
				Cursor cursor = db.query("users", null, "Name=?",
						new String[] { userName }, null, null, null);

				try {
					if (cursor.moveToFirst())
						return new PlayerStats(cursor);
				} finally {
					cursor.close();
				}

				ContentValues values = new ContentValues();
				values.put("Name", userName);
				Computer computer = Computer
						.fromString(userName);
				// Only computer players get their own Elo. Other new rows take the table default.
				if (computer != null)
					values.put("Elo", computer.getElo());
				db.insert("users", null, values);
			}
		} finally {
			db.close();
		}
	}

	public static void init(Context context) {
		settings = PreferenceManager.getDefaultSharedPreferences(context);
		dbHelper = new StatsDbHelper(context, "statistics");

		for (Computer computer : Computer.values())
			findOrCreate(computer.toStorageString());
	}

	/**
	 * Succeeds only if exactly one row changed. A UNIQUE violation on Name, such as renaming to a
	 * name already taken, returns false, and the snapshot is left as it was.
	 */
	private boolean updateValues(ContentValues newValues) {
		boolean success = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			int affectedRows = db.update("users", newValues, "Name=?",
					new String[] { values.getAsString("Name") });
			success &= affectedRows == 1;

			if (success)
				values.putAll(newValues);
		} catch (SQLiteConstraintException e) {
			success = false;
		} finally {
			db.close();
		}

		return success;
	}

	public static PlayerStats[] loadAll(boolean excludeComputers,
			boolean excludeHumans) {
		String selection = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		PlayerStats[] players;

		try {
			if (!excludeHumans)
				selection = !excludeComputers ? "substr(name,1,1)<>\'\u00a0\' AND substr(name,1,1)<>\'\u007f\'"
						: "substr(name,1,1)<>\'\u007f\'";
			else if (!excludeComputers)
				selection = "substr(name,1,1)<>\'\u00a0\'";

			Cursor cursor = db.query("users", null, selection, null, null,
					null, null);
			int pos = cursor.getCount();
			players = new PlayerStats[pos];

			// Fills the array from the last cursor row to the first. The sort below then sets the
			// final order.
			while (pos > 0) {
				cursor.moveToPosition(--pos);
				players[pos] = new PlayerStats(cursor);
			}
			cursor.close();

			Arrays.sort(players);
		} finally {
			db.close();
		}

		return players;
	}

	public static String toDisplayName(String userName) {
		Computer c = Computer
				.fromString(userName);
		String name;

		if (c != null)
			name = Computer.getDisplayName();
		else if (userName.charAt(0) == '\u00a0') {
			name = userName.substring(1);
		} else {
			name = userName;
		}

		return name;
	}

	private int totalGames() {
		return getLostGames() + getWonGames();
	}

	private int totalGammons() {
		return getLostGammons() + getWonGammons();
	}

	private int totalBackgammons() {
		return getLostBackgammons() + getWonBackgammons();
	}

	private int totalTournaments() {
		return getLostTournaments() + getWonTournaments();
	}

	@Override
	public final int compareTo(Object another) {
		PlayerStats otherPlayerStats = (PlayerStats) another;
		String userName = values.getAsString("Name");
		String otherName = otherPlayerStats.values.getAsString("Name");
		Computer computer = Computer
				.fromString(userName);
		Computer otherComputer = Computer
				.fromString(otherName);
		// computers rank after names starting with a no-break space, which rank after the rest
		int rank = computer == null ? (userName.charAt(0) == '\u00a0' ? 1 : 0) : 2;
		int otherRank = otherComputer == null ? (otherName.charAt(0) == '\u00a0' ? 1 : 0) : 2;
		int result = rank - otherRank;

		if (result == 0)
			result = otherRank == 2 ? computer.compareTo(otherComputer) : userName
					.compareTo(otherName);

		return result;
	}

	/**
	 * Returns true only if exactly one row was removed. The snapshot is kept either way.
	 */
	public final boolean delete() {
		boolean success = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			int affectedRows = db.delete("users", "Name=?",
					new String[] { values.getAsString("Name") });
			success &= affectedRows == 1;
		} finally {
			db.close();
		}

		return success;
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof PlayerStats
				&& values.getAsString("Name").equals(
						((PlayerStats) o).values.getAsString("Name"));
	}

	public final int getColumn(int rollCount) {
		return values.getAsInteger(doubleColumns[rollCount - 1]);
	}

	public final int getElo() {
		return values.getAsInteger("Elo");
	}

	public final float getLostBackgammonRate() {
		return calcPercentage(getLostBackgammons(), totalBackgammons());
	}

	public final int getLostBackgammons() {
		return values.getAsInteger("LostBackgammons");
	}

	public final int getLostGames() {
		return values.getAsInteger("LostGames");
	}

	public final float getLostGameRate() {
		return calcPercentage(getLostGames(), totalGames());
	}

	public final int getLostGammons() {
		return values.getAsInteger("LostGammons");
	}

	public final float getLostGammonRate() {
		return calcPercentage(getLostGammons(), totalGammons());
	}

	public final float getLostTournamentRate() {
		return calcPercentage(getLostTournaments(), totalTournaments());
	}

	public final int getLostTournaments() {
		return values.getAsInteger("LostTournaments");
	}

	/**
	 * Won opening rolls as a percentage of all opening rolls. For example, 6 won and 2 lost gives
	 * 75.0.
	 */
	public final float getOpeningWinRate() {
		return calcPercentage(getWonOpeningRolls(), values.getAsInteger("LostOpeningRolls") + getWonOpeningRolls());
	}

	public final int getPip() {
		return values.getAsInteger("Pip");
	}

	public final float getPipPerRoll() {
		return calcRatio(getPip(), getRolls());
	}

	/**
	 * WonPoints per game played, won or lost.
	 */
	public final float getPointsRatio() {
		return calcRatio(values.getAsInteger("WonPoints"), totalGames());
	}

	public final float getRate(int position) {
		return calcPercentage(getColumn(position), getRolls());
	}

	public final int getRolls() {
		return values.getAsInteger("Rolls");
	}

	/**
	 * Every "user" in the name is removed, so "userElo" reads "Elo". A column not in the snapshot
	 * fails when its null is unboxed.
	 */
	public final int getStat(String statName) {
		return values.getAsInteger(statName.replace("user", ""));
	}

	public final float getWonBackgammonRate() {
		return calcPercentage(getWonBackgammons(), totalBackgammons());
	}

	public final int getWonBackgammons() {
		return values.getAsInteger("WonBackgammons");
	}

	public final float getWonGammonRate() {
		return calcPercentage(getWonGammons(), totalGammons());
	}

	public final int getWonGammons() {
		return values.getAsInteger("WonGammons");
	}

	public final int getWonGames() {
		return values.getAsInteger("WonGames");
	}

	public final float getWonGameRate() {
		return calcPercentage(getWonGames(), totalGames());
	}

	public final int getWonOpeningRolls() {
		return values.getAsInteger("WonOpeningRolls");
	}

	public final int getWonTournaments() {
		return values.getAsInteger("WonTournaments");
	}

	public final float getWonTournamentRate() {
		return calcPercentage(getWonTournaments(), totalTournaments());
	}

	/**
	 * Keyed on Name, matching equals.
	 */
	@Override
	public final int hashCode() {
		return values.getAsString("Name").hashCode();
	}

	/**
	 * False for computers and for names starting with a no-break space.
	 */
	public final boolean isHuman() {
		String userName = values.getAsString("Name");
		return Computer.fromString(userName) == null
				&& userName.charAt(0) != '\u00a0';
	}

	/**
	 * Deletes the row and inserts it again, so every statistic goes back to its table default and
	 * the snapshot takes those values.
	 */
	public final boolean reload() {
		String userName = values.getAsString("Name");
		boolean success = delete();

		if (success) {
			PlayerStats copy = findOrCreate(userName);
			success = copy != null;

			if (success)
				values = copy.values;
		}

		return success;
	}

	/**
	 * Preferences are updated only after the database rename succeeds. A failed rename leaves them
	 * unchanged.
	 */
	public final boolean rename(String newName) {
		ContentValues newValues = new ContentValues();
		newValues.put("Name", newName);
		String userName = values.getAsString("Name");
		boolean success = updateValues(newValues);

		if (success)
			for (String key : nameKeys)
				if (userName.equals(settings.getString(key, null)))
					settings.edit().putString(key, newName).commit();

		return success;
	}

	public final boolean setStat(String statName, int newValue) {
		ContentValues newValues = new ContentValues();
		newValues.put(statName.replace("user", ""), newValue);
		return updateValues(newValues);
	}

	/**
	 * Like toDisplayName, except that a computer shows the localized label of that computer.
	 */
	@Override
	public final String toString() {
		String userName = values.getAsString("Name");
		Computer c = Computer
				.fromString(userName);
		String result;

		if (c != null)
			result = c.getLocalizedLabel();
		else if (userName.charAt(0) == '\u00a0') {
			result = userName.substring(1);
		} else {
			result = userName;
		}

		return result;
	}

	public final String getDisplayName() {
		return PlayerStats.toDisplayName(values.getAsString("Name"));
	}
}
