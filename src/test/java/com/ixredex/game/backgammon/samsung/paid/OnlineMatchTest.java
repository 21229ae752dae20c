/*
 * Tests the match screen's online features: chat, Elo recording after a win, and the player popup
 * with its report form. setUp adds Ann and Bob, signs Ann in through CurrentUser.login, seeds the
 * player names in the default preferences and clears recordedEloGain, then builds MatchActivity
 * with a matchID extra. Calls the game engine would make into the screen are made by upcall
 * through reflection, with chat and win wrapping the two used most. Results are read from the
 * server's user records, the preferences and the screen's views.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.GameServer;
import unnamed.AppState;
import unnamed.CurrentUser;

/** An online match against Bob; the test acts as the engine through the match screen's upcalls. */
@RunWith(AppTestRunner.class)
public class OnlineMatchTest {
	@Rule
	public final OnlineTestServer online = new OnlineTestServer();
	private GameServer.User ann, bob;
	private SharedPreferences prefs;
	private MatchActivity match;

	@Before
	public void setUp() throws Exception {
		ann = online.addUser("Ann");
		(bob = online.addUser("Bob")).elo = 1700;
		AppState.currentUser = CurrentUser.login("Ann", "secret1");
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("greenPlayerName", "Ann").putString("redPlayerName", "\u00a0Bob").remove("recordedEloGain").commit();
		match = Robolectric.buildActivity(MatchActivity.class, new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class).putExtra("matchID", "match-0123456789")).setup().get();
	}

	@Test
	public void chatTheRecordedWinAndTheOpponentForTheResultScreen() throws Exception {
		// saveOnlineName with Bob's id puts AppState in online mode with Bob as the opponent,
		// which the report and Elo steps rely on.
		upcall("saveOnlineName", ClassParameter.from(String.class, "Bob"), ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, Integer.toString(bob.id)));
		assertTrue(AppState.isOnline());
		assertEquals(bob.id, AppState.getOpponent().userId);

		final TextView edit = match.findViewById(R.id.chat_edit);
		edit.setText("Good luck");
		match.findViewById(R.id.chat_button).performClick();
		// Sending clears the edit field.
		assertEquals("", edit.getText().toString());
		final long sent = System.currentTimeMillis();
		chat(sent, "Thanks");
		final ViewGroup list = match.findViewById(R.id.chat_list);
		// Waits until both the sent and the received message have been added to the list.
		assertTrue(Screens.idleUntil(() -> list.getChildCount() == 2));
		final TextView own = (TextView) list.getChildAt(0), received = (TextView) list.getChildAt(1);
		// Own messages are right-aligned and headed by the name and a time; received ones are
		// left-aligned with the sender's time in short format.
		assertTrue(own.getText().toString().matches("Ann \\(.+\\)\nGood luck") && (own.getGravity() & Gravity.RIGHT) == Gravity.RIGHT);
		assertEquals("Bob (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(sent)) + ")\nThanks", received.getText().toString());
		assertEquals(Gravity.LEFT, received.getGravity() & Gravity.LEFT);
		// The chat is also kept under lastChatlog with a Chatlog header, the same form the report
		// text uses.
		assertEquals("\n\nChatlog:\nAnn: Good luck\nBob: Thanks", prefs.getString("lastChatlog", null));

		// no opponent id or an unknown one: nothing is recorded
		win("");
		win("999");
		assertFalse(prefs.contains("recordedEloGain"));
		// With a known id the win is recorded.
		win(Integer.toString(bob.id));
		assertTrue(ann.elo > 1500);
		// Starting from 1500 and 1700 the sum 3200 must hold, so Ann's gain equals Bob's loss;
		// recordedEloGain is that gain, e.g. 1512.5 gives 12.5.
		assertEquals(3200, ann.elo + bob.elo, 1e-9);
		assertEquals((float) (ann.elo - 1500), prefs.getFloat("recordedEloGain", 0), 1e-3);
		// The signed-in user's rating mirrors the server record after the update.
		assertEquals(ann.elo, AppState.currentUser.getElo(), 1e-9);
	}

	@Test
	public void thePlayerPopupReportsTheOpponentWithTheChatLog() throws Exception {
		// The chat comes first so the report can attach it as the chat log.
		chat(System.currentTimeMillis(), "You fool");
		upcall("showPlayerInfoForUserID", ClassParameter.from(String.class, Integer.toString(bob.id)));
		final Dialog popup = LobbyTest.popup("Bob");
		assertEquals("[Bob] [Rank 1] [ELO 1700] [Finished 100%] ", Screens.texts((View) popup.findViewById(R.id.multiplayer_game_popup_player_name).getParent()));
		// Opened from a match, the popup hides its play and delete buttons.
		assertEquals(View.GONE, popup.findViewById(R.id.multiplayer_game_popup_play).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.multiplayer_game_popup_delete).getVisibility());
		popup.findViewById(R.id.multiplayer_game_popup_report).performClick();
		assertFalse(popup.isShowing());
		final Dialog report = Screens.latestDialog();
		assertEquals("Bob", OnlineLoginTest.field(report, R.id.report_name).getText().toString());
		// report_log is the box that appends the chat log to the details in the sent text.
		for (final int box : new int[] {R.id.report_check2, R.id.report_check4, R.id.report_log}) {
			((CompoundButton) report.findViewById(box)).setChecked(true);
		}
		OnlineLoginTest.field(report, R.id.report_details).setText("Rude in the chat");
		// refused: the report stays open and says why
		online.server.users.remove(bob);
		report.findViewById(R.id.report).performClick();
		assertEquals(match.getString(R.string.User_not_found), OnlineLoginTest.prompt());
		assertTrue(report.isShowing());
		// With Bob back on the server the same report goes through and the form closes.
		online.server.users.add(bob);
		report.findViewById(R.id.report).performClick();
		assertFalse(report.isShowing());
		// Only the accepted report was stored, so it is at index 0.
		final Map<String, String> sent = online.server.reports.get(0);
		assertEquals(Integer.toString(bob.id), sent.get("reporteeId"));
		assertEquals("Verbal Harassment  Other", sent.get("title"));
		assertEquals("Rude in the chat\n\nChatlog:\nBob: You fool", sent.get("text"));
	}

	private void chat(final long time, final String text) {
		upcall("receiveChatMessage", ClassParameter.from(long.class, time), ClassParameter.from(String.class, "Bob"), ClassParameter.from(String.class, text));
	}

	private void win(final String opponentId) {
		upcall("updateEloAgainstOpponent", ClassParameter.from(String.class, opponentId), ClassParameter.from(int.class, 5), ClassParameter.from(boolean.class, true));
	}

	/**
	 * callInstanceMethod also reaches private methods; each ClassParameter must name the declared
	 * type exactly, such as boolean.class rather than Boolean.class, or the method is not found.
	 */
	private void upcall(final String name, final ClassParameter<?>... args) {
		ReflectionHelpers.callInstanceMethod(match, name, args);
	}
}
