/*
 * Checks that an online login survives a restart of the app and that a refused stored token does
 * not. The first test signs Ann in through the e-mail dialog, then expects her id and token in
 * AppState.preferences and the invite poller thread running. Stopping the poller, resetting app
 * state and building MainActivity again then stands for the next start, and idling the main looper
 * lets that start sign in from the stored values. pollerRuns reads InvitePoller's static instance
 * field by reflection.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;
import unnamed.AppState;
import unnamed.InvitePoller;

@RunWith(AppTestRunner.class)
public class OnlineSessionTest {
	@Rule
	public final OnlineTestServer online = new OnlineTestServer();

	@Test
	public void aLoginIsKeptForTheNextStart() throws Exception {
		final GameServer.User ann = online.addUser("Ann");
		final MultiplayerLogin login = Robolectric.buildActivity(MultiplayerLogin.class).setup().get();
		login.findViewById(R.id.multiplayer_login_email).performClick();
		final Dialog dialog = Screens.latestDialog();
		OnlineLoginTest.field(dialog, R.id.mutliplayer_login_popup_name).setText("Ann");
		OnlineLoginTest.field(dialog, R.id.mutliplayer_login_popup_pw).setText("secret1");
		dialog.findViewById(R.id.mutliplayer_login_popup_login).performClick();
		assertEquals(Integer.toString(ann.id), AppState.preferences.getString("myOnlineID", null));
		assertEquals(ann.token, AppState.preferences.getString("loginAccessToken", null));
		assertTrue(pollerRuns());

		// the next start of the app: its first screen signs in again, and the online menu goes home
		InvitePoller.stopPolling();
		Screens.resetAppState();
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work the first screen posted, including the sign-in from stored values.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ann.id, AppState.currentUser.userId);
		assertTrue(pollerRuns());
		menu.findViewById(R.id.startonline).performClick();
		final MultiplayerLogin again = Robolectric.buildActivity(MultiplayerLogin.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// Already signed in, the online menu skips the login form and opens MultiplayerGame
		// straight away.
		assertEquals(MultiplayerGame.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRefusedTokenLeavesTheUserSignedOut() {
		final GameServer.User ann = online.addUser("Ann");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Stores Ann's id with the token old, which this test expects the server to refuse.
		AppState.preferences.edit().putString("myOnlineID", Integer.toString(ann.id)).putString("loginAccessToken", "old").commit();
		Screens.resetAppState();
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(AppState.currentUser);
		assertFalse(pollerRuns());
	}

	private static boolean pollerRuns() {
		final Thread poller = ReflectionHelpers.getStaticField(InvitePoller.class, "instance");
		// Null when no poller was started; a started thread that has ended reports isAlive false.
		return poller != null && poller.isAlive();
	}
}
