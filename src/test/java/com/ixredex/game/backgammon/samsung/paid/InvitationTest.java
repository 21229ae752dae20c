package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.net.InvitationState;
import com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;
import unnamed.AppState;
import unnamed.BaseGameActivity;
import unnamed.CurrentUser;
import unnamed.SentGameInvite;
import unnamed.GameInviteBase;
import unnamed.InvitePoller;
import unnamed.UserProfile;

/**
 * Invitations travel through a local SQS service. One process plays both devices: the test switches
 * the signed-in user, the user's screens and so the queue the app's poller reads.
 */
@RunWith(AppTestRunner.class)
public class InvitationTest {
	@Rule
	public final OnlineTestServer online = new OnlineTestServer();
	private GameServer.User ann, bob;
	private MultiplayerGame home;

	@Before
	public void setUp() {
		ann = online.addUser("Ann");
		bob = online.addUser("Bob");
		ann.friends.add(bob);
		bob.friends.add(ann);
		online.queues();
	}

	@Test
	public void aChallengedFriendAcceptsAndTheMatchStartsOnBothSides() throws Exception {
		// Ann's device: home, friends list, Bob's popup, play
		home("Ann");
		((FoldingBar) home.findViewById(R.id.multiplayer_play_with_friend)).findViewById(1).performClick();
		final Dialog popup = LobbyTest.popup("Bob");
		popup.findViewById(R.id.multiplayer_game_popup_play).performClick();
		assertFalse(popup.isShowing());
		final GameServer.Pending invite = online.server.invites.get(0);
		assertTrue(invite.from == ann && invite.to == bob && "open".equals(invite.status));
		final GameInviteBase sent = AppState.pendingInvite;
		assertEquals(invite.id, sent.id);
		final ActivityController<LobbyActivity> waiting = Robolectric.buildActivity(LobbyActivity.class, started()).setup();
		assertEquals(-1, waiting.get().getIntent().getIntExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.criteria", 0));

		// Bob's device, on its home screen: the invite arrives and asks him at once
		waiting.pause();
		final CurrentUser annUser = AppState.currentUser;
		device(CurrentUser.login("Bob", "secret1"), home, null);
		final Intent ask = started();
		final Notification notification = shadowOf(AppState.notificationManager).getNotification(invite.id);
		assertEquals(home.getString(R.string._wants_to_play_Backgammon_with_you_Start_a_game_now).replace("%@", "Ann"), notification.tickerText);
		assertEquals(InvitationState.OPEN, ask.getSerializableExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.state"));
		final InvitationResponseActivity response = respond(ask);
		assertEquals(home.getString(R.string._wants_to_play_Backgammon_with_you_Start_a_game_now).replace("%@", "Ann"), OnlineLoginTest.prompt());
		Screens.latestDialog().findViewById(R.id.yes).performClick();
		assertEquals("accepted", invite.status);
		assertTrue(response.isFinishing());
		assertNull(shadowOf(AppState.notificationManager).getNotification(invite.id));
		assertEquals(invite.gameName, started().getStringExtra("matchID"));

		// Ann's device, waiting in the lobby: the answer starts the same match
		waiting.resume();
		device(annUser, waiting.get(), sent);
		assertEquals(invite.gameName, started().getStringExtra("matchID"));
		assertTrue(waiting.get().isFinishing());
		assertNull(AppState.pendingInvite);
		waiting.destroy();
	}

	@Test
	public void theInviterLearnsThatTheFriendIsBusyOrRejects() throws Exception {
		final CurrentUser bobUser = CurrentUser.login("Bob", "secret1");
		home("Ann");
		AppState.inviteUser(new UserProfile(bob.id));
		ActivityController<LobbyActivity> waiting = Robolectric.buildActivity(LobbyActivity.class, started()).setup();
		device(AppState.currentUser, waiting.get(), AppState.pendingInvite);
		// Bob's device answers busy: the lobby says so and waits on
		bobUser.getInvites().get(0).rejectAsBusy();
		final TextView status = waiting.get().findViewById(R.id.status);
		assertTrue(Screens.idleUntil(() -> status.getText().toString().equals(home.getString(R.string.Opponent_is_playing_another_online_game) + "\n\n"
				+ home.getString(R.string.You_can_play_an_offline_match_in_the_meantime))));
		assertFalse(waiting.get().isFinishing());
		waiting.destroy();

		AppState.inviteUser(new UserProfile(bob.id));
		waiting = Robolectric.buildActivity(LobbyActivity.class, started()).setup();
		device(AppState.currentUser, waiting.get(), AppState.pendingInvite);
		// Bob rejects: the lobby closes and the answer shows (as a cancelled invite)
		bobUser.getInvites().get(0).reject();
		respond(started());
		assertEquals(home.getString(R.string.Invite_has_been_cancelled), OnlineLoginTest.prompt());
		assertTrue(waiting.get().isFinishing());
		waiting.destroy();
	}

	@Test
	public void theInviteeRejectsIsBusyOrLearnsOfACancelledInvite() throws Exception {
		final CurrentUser annUser = CurrentUser.login("Ann", "secret1");
		home("Bob");
		final UserProfile toBob = new UserProfile(bob.id);
		device(AppState.currentUser, home, null);
		annUser.inviteToGame(toBob);
		respond(started());
		Screens.latestDialog().findViewById(R.id.no).performClick();
		assertEquals("rejected", online.server.invites.get(0).status);

		// in a lobby the poller answers busy at once
		final ActivityController<LobbyActivity> lobby = Robolectric.buildActivity(LobbyActivity.class).setup();
		device(AppState.currentUser, lobby.get(), null);
		annUser.inviteToGame(toBob);
		final Intent busy = started();
		lobby.destroy();
		assertEquals(InvitationState.BUSY, busy.getSerializableExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.state"));
		assertTrue(respond(busy).isFinishing());
		assertEquals("busy", online.server.invites.get(1).status);

		// in the background only the notification shows; Ann withdraws the invite and it goes
		device(AppState.currentUser, null, null);
		final SentGameInvite invite = annUser.inviteToGame(toBob);
		assertTrue(Screens.idleUntil(() -> shadowOf(AppState.notificationManager).getNotification(invite.id) != null));
		final Intent tapped = shadowOf(shadowOf(AppState.notificationManager).getNotification(invite.id).contentIntent).getSavedIntent();
		invite.cancel();
		assertTrue(Screens.idleUntil(() -> shadowOf(AppState.notificationManager).getNotification(invite.id) == null));
		respond(tapped);
		assertEquals(home.getString(R.string.Invite_has_been_cancelled), OnlineLoginTest.prompt());
	}

	/** Opens the user's online home; its friends list is loaded. */
	private void home(final String nickname) throws Exception {
		AppState.currentUser = CurrentUser.login(nickname, "secret1");
		home = Robolectric.buildActivity(MultiplayerGame.class).setup().get();
		assertTrue(Screens.idleUntil(() -> home.findViewById(R.id.multiplayer_play_with_friend).findViewById(1) != null));
	}

	private static InvitationResponseActivity respond(final Intent intent) {
		return Robolectric.buildActivity(InvitationResponseActivity.class, intent).setup().get();
	}

	/** Makes this process the user's device: signed in, polling the user's queue, with this screen in front and this sent invite. */
	private static void device(final CurrentUser user, final BaseGameActivity front, final GameInviteBase pending) throws Exception {
		AppState.setCurrentUser(user);
		InvitePoller.updatePollState(user.getFriends());
		AppState.pendingInvite = pending;
		AppState.foregroundActivity = front;
		AppState.lobbyActivity = front instanceof LobbyActivity ? front : null;
	}

	/** Waits for the next activity the app starts, from a screen or (by a notification) from the application. */
	private Intent started() throws InterruptedException {
		final Intent[] next = new Intent[1];
		assertTrue(Screens.idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
				|| (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		return next[0];
	}
}
