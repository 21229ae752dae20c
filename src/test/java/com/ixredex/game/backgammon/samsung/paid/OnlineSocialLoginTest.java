/*
 * Drives the multiplayer login screen through its Facebook, Google and Amazon sign-in buttons
 * against the local game server that the OnlineTestServer rule starts for each test. Each flow
 * reaches the nickname dialog, which answerNickname fills in. signedIn then checks the outcome:
 * the online game screen was started, AppState.currentUser carries the chosen nickname, and its
 * access token matches the one stored under loginAccessToken.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import unnamed.AppState;

@RunWith(AppTestRunner.class)
public class OnlineSocialLoginTest {
	/**
	 * JUnit runs the rule's before and after around every test, so each test gets a fresh server
	 * and reset static app state.
	 */
	@Rule
	public final OnlineTestServer online = new OnlineTestServer();
	private MultiplayerLogin login;

	@Before
	public void setUp() {
		// Clears any token a previous test left, so the first Facebook tap in a test takes the
		// new-account path that asks for a nickname.
		Session.getActiveSession().closeAndClearTokenInformation();
		login = Robolectric.buildActivity(MultiplayerLogin.class).setup().get();
	}

	@After
	public void closeSession() {
		Session.getActiveSession().closeAndClearTokenInformation();
	}

	@Test
	public void facebookSignInOfANewAccountAsksForItsNicknameOnce() throws Exception {
		// The server now holds the nickname Taken; answering taken in lower case is expected to be
		// refused, so the nickname check must ignore case.
		online.addUser("Taken");
		login.findViewById(R.id.multiplayer_login_facebook).performClick();
		answerNickname("taken");
		assertTrue(Screens.idleUntil(() -> Screens.latestDialog().findViewById(R.id.prompt) != null));
		assertEquals(login.getString(R.string.A_User_with_that_nickname_already_exists), OnlineLoginTest.prompt());
		// The refused answer leaves no one signed in, so the button is tapped again and the
		// nickname is asked a second time.
		login.findViewById(R.id.multiplayer_login_facebook).performClick();
		answerNickname("Fay");
		signedIn("Fay");
		// the open session signs in to the same account without asking
		AppState.currentUser = null;
		login.findViewById(R.id.multiplayer_login_facebook).performClick();
		signedIn("Fay");
		// The two users are Taken and Fay: neither the refused answer nor the repeat sign-in
		// created an account.
		assertEquals(2, online.server.users.size());
	}

	@Test
	public void googleSignInWithThePickedAccount() throws Exception {
		login.findViewById(R.id.multiplayer_login_google).performClick();
		// The Google button starts an account picker; its result is fed back as if an account had
		// been chosen, with the name under AccountManager.KEY_ACCOUNT_NAME.
		final Intent picker = shadowOf(login).getNextStartedActivity();
		shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "gus@example.com"));
		answerNickname("Gus");
		signedIn("Gus");
	}

	@Test
	public void amazonSignIn() throws Exception {
		login.findViewById(R.id.multiplayer_login_amazon).performClick();
		answerNickname("Amy");
		signedIn("Amy");
	}

	/** The server knows no account for the token: the nickname is asked. */
	private void answerNickname(final String nickname) throws Exception {
		// The dialog only appears after the main looper has run, so this waits, for up to the 30
		// seconds of idleUntil, until the newest dialog is showing and holds the nickname field.
		assertTrue(Screens.idleUntil(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing()
				&& Screens.latestDialog().findViewById(R.id.mutliplayer_login_popup_nick_name) != null));
		final Dialog ask = Screens.latestDialog();
		OnlineLoginTest.field(ask, R.id.mutliplayer_login_popup_nick_name).setText(nickname);
		ask.findViewById(R.id.mutliplayer_login_popup_nick_ok).performClick();
	}

	private void signedIn(final String nickname) throws Exception {
		// Success shows as a started activity; peek leaves it queued so the next check can take
		// it.
		assertTrue(Screens.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
		assertEquals(MultiplayerGame.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(nickname, AppState.currentUser.toString());
		// The token kept in preferences must be the one the current user holds.
		assertEquals(AppState.preferences.getString("loginAccessToken", null), AppState.currentUser.accessToken);
	}
}
