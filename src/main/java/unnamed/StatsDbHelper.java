/*
 * Opens the "statistics" database at version 1. It creates one users table: Name is unique text,
 * and every other column is an integer with a default of 0, except Elo with 1500. onUpgrade does
 * nothing, so an existing database keeps the table it was created with.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class StatsDbHelper extends SQLiteOpenHelper {
	StatsDbHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The UNIQUE Name is what makes PlayerStats fail a rename to a taken name. The defaults
		// fill every column that PlayerStats.findOrCreate leaves out when it inserts a row with
		// only Name and maybe Elo.
		db.execSQL("CREATE TABLE users(Name             TEXT UNIQUE,Elo              INTEGER DEFAULT \'1500\',Rolls            INTEGER DEFAULT \'0\',Pip              INTEGER DEFAULT \'0\',Doubles          INTEGER DEFAULT \'0\',TwoDoublesRow    INTEGER DEFAULT \'0\',ThreeDoublesRow  INTEGER DEFAULT \'0\',FourDoublesRow   INTEGER DEFAULT \'0\',FiveDoublesRow   INTEGER DEFAULT \'0\',LostOpeningRolls INTEGER DEFAULT \'0\',WonOpeningRolls  INTEGER DEFAULT \'0\',LostGames        INTEGER DEFAULT \'0\',WonGames         INTEGER DEFAULT \'0\',LostPoints       INTEGER DEFAULT \'0\',WonPoints        INTEGER DEFAULT \'0\',LostGammons      INTEGER DEFAULT \'0\',WonGammons       INTEGER DEFAULT \'0\',LostBackgammons  INTEGER DEFAULT \'0\',WonBackgammons   INTEGER DEFAULT \'0\',LostTournaments  INTEGER DEFAULT \'0\',WonTournaments   INTEGER DEFAULT \'0\',OfflineStreak    INTEGER DEFAULT \'0\',OnlineStreak     INTEGER DEFAULT \'0\')");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
