/*
 * Robolectric tests drive the online login screen against the server held by the OnlineTestServer
 * rule, covering e-mail login, refused logins, registration, password reset, guest play and help.
 * Each test starts with the single user Ann and a freshly built MultiplayerLogin. logIn opens the
 * e-mail dialog, types a name and password, and presses login only when a password is given. The
 * open dialog can therefore also be used for its register and forgot buttons. field and prompt
 * read views of the latest dialog and are shared with the other online tests. Outcomes are read
 * from AppState.currentUser, AppState.preferences and the intents the shadow recorded.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.GameServer;
import unnamed.AppState;

@RunWith(AppTestRunner.class)
public class OnlineLoginTest {
	@Rule
	public final OnlineTestServer online = new OnlineTestServer();
	private GameServer.User ann;
	private MultiplayerLogin login;

	@Before
	public void setUp() {
		// Ann is index 0 in the server's user list, which is why the registered user is read at
		// index 1 below; the tests sign her in with password secret1.
		ann = online.addUser("Ann");
		// Most tests use this instance, but the first test replaces it with one built from the
		// main menu's intent.
		login = Robolectric.buildActivity(MultiplayerLogin.class).setup().get();
	}

	@Test
	public void emailLoginFromTheMainMenuOpensTheHome() {
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.startonline).performClick();
		// Building from the intent MainActivity started makes the test cover the route from the
		// main menu's online button, not a bare launch.
		login = Robolectric.buildActivity(MultiplayerLogin.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// The upper-case address is expected to match Ann's stored one, so the e-mail comparison
		// must ignore case.
		final Dialog dialog = logIn("ANN@example.com", "secret1");
		assertFalse(dialog.isShowing());
		// getNextStartedActivity consumes the recorded intent, so each started screen can be
		// checked only once.
		assertEquals(MultiplayerGame.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(ann.id, AppState.currentUser.userId);
		assertEquals("Ann", AppState.currentUser.toString());
	}

	@Test
	public void aRefusedLoginShowsTheServersMessage() {
		// A wrong password leaves the dialog showing and puts the server's message into the prompt
		// of the newest dialog.
		final Dialog dialog = logIn("Ann", "wrong12");
		assertEquals(login.getString(R.string.You_entered_a_wrong_password), prompt());
		assertTrue(dialog.isShowing());
		// Each logIn call clicks the e-mail button again, so every attempt reads a fresh dialog.
		logIn("Bob", "secret1");
		assertEquals(login.getString(R.string.User_not_found), prompt());
		// an empty field is sent as it is and keeps the name typed before for the next dialog
		logIn("", "secret1");
		assertEquals(login.getString(R.string.Missing_EMail_Please_enter_a_valid_email_address), prompt());
		login.findViewById(R.id.multiplayer_login_email).performClick();
		assertEquals("Bob", field(Screens.latestDialog(), R.id.mutliplayer_login_popup_name).getText().toString());
		// None of the three refused attempts signs anyone in or starts a screen.
		assertNull(AppState.currentUser);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerShowsItsSuccessAndRefusesTakenNames() {
		// With an empty password logIn stops before pressing login, leaving Cid typed in the open
		// dialog; the register dialog takes that name as its nickname.
		final Dialog email = logIn("Cid", "");
		email.findViewById(R.id.mutliplayer_login_popup_register).performClick();
		final Dialog register = Screens.latestDialog();
		assertEquals("Cid", field(register, R.id.mutliplayer_login_popup_register_nick).getText().toString());
		field(register, R.id.mutliplayer_login_popup_register_mail).setText("cid@example.com");
		field(register, R.id.mutliplayer_login_popup_register_pw).setText("secret2");
		register.findViewById(R.id.mutliplayer_login_popup_register_register).performClick();
		assertFalse(register.isShowing());
		assertNotNull(Screens.latestDialog().findViewById(R.id.mutliplayer_register_succes_ok));
		// Index 1 is the user added right after Ann, i.e. the one this registration created.
		final GameServer.User cid = online.server.users.get(1);
		assertEquals("cid@example.com Cid secret2", cid.email + " " + cid.nickname + " " + cid.password);

		email.findViewById(R.id.mutliplayer_login_popup_register).performClick();
		final Dialog again = Screens.latestDialog();
		// Lower-case ann must still clash with Ann, so the nickname check ignores case as well.
		field(again, R.id.mutliplayer_login_popup_register_nick).setText("ann");
		field(again, R.id.mutliplayer_login_popup_register_pw).setText("secret2");
		again.findViewById(R.id.mutliplayer_login_popup_register_register).performClick();
		assertEquals(login.getString(R.string.A_User_with_that_nickname_already_exists), prompt());
		field(again, R.id.mutliplayer_login_popup_register_nick).setText("Dan");
		field(again, R.id.mutliplayer_login_popup_register_mail).setText("ANN@example.com");
		again.findViewById(R.id.mutliplayer_login_popup_register_register).performClick();
		assertEquals(login.getString(R.string.A_User_with_that_email_address_already_exists), prompt());
		assertTrue(again.isShowing());
		// Both refused registrations leave the list at Ann and Cid.
		assertEquals(2, online.server.users.size());
	}

	@Test
	public void forgotPasswordAsksToCheckTheMails() {
		// No password, so the dialog stays open and its typed address is carried into the reset
		// dialog.
		final Dialog email = logIn("ann@example.com", "");
		email.findViewById(R.id.mutliplayer_login_popup_forgot).performClick();
		final Dialog reset = Screens.latestDialog();
		assertEquals("ann@example.com", field(reset, R.id.mutliplayer_login_popup_reset_name).getText().toString());
		reset.findViewById(R.id.mutliplayer_login_popup_reset_reset).performClick();
		assertEquals(login.getString(R.string.Please_check_your_emails_now_for_your_new_password), prompt());
		// A successful reset closes its dialog; a refused one at the end leaves only the error
		// prompt to check.
		assertFalse(reset.isShowing());

		email.findViewById(R.id.mutliplayer_login_popup_forgot).performClick();
		field(Screens.latestDialog(), R.id.mutliplayer_login_popup_reset_name).setText("zed@example.com");
		Screens.latestDialog().findViewById(R.id.mutliplayer_login_popup_reset_reset).performClick();
		assertEquals(login.getString(R.string.User_not_found), prompt());
	}

	@Test
	public void guestPlaysSignedOutAndHelpOpensTheManual() {
		logIn("Ann", "secret1");
		// Drains the MultiplayerGame intent from the login so the next read sees only what the
		// guest button started.
		shadowOf(login).getNextStartedActivity();
		login.findViewById(R.id.multiplayer_login_guest).performClick();
		assertEquals(LobbyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertNull(AppState.currentUser);
		// Guest play must drop both the signed-in user and the stored id and token.
		assertFalse(AppState.preferences.contains("myOnlineID") || AppState.preferences.contains("loginAccessToken"));
		login.findViewById(R.id.multiplayer_login_help).performClick();
		assertEquals(ManualActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the e-mail dialog and logs in with what is typed. */
	private Dialog logIn(final String name, final String password) {
		login.findViewById(R.id.multiplayer_login_email).performClick();
		final Dialog dialog = Screens.latestDialog();
		field(dialog, R.id.mutliplayer_login_popup_name).setText(name);
		field(dialog, R.id.mutliplayer_login_popup_pw).setText(password);
		// Skipping the click on a blank password keeps the dialog open for tests that go on to
		// register or reset.
		if (!password.isEmpty()) {
			dialog.findViewById(R.id.mutliplayer_login_popup_login).performClick();
		}
		return dialog;
	}

	static TextView field(final Dialog dialog, final int id) {
		return (TextView) dialog.findViewById(id);
	}

	/**
	 * Message dialogs show their text in the view R.id.prompt, so this reads the last message
	 * shown.
	 */
	static String prompt() {
		return field(Screens.latestDialog(), R.id.prompt).getText().toString();
	}
}
