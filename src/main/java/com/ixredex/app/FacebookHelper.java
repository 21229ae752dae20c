package com.ixredex.app;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.ProfilePictureView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgammonHostReward;
import unnamed.BaseGameActivity;
import unnamed.LeaderboardEntry;
import unnamed.LeaderboardResponseCallback;
import unnamed.NoOpRequestCallbackE;
import unnamed.SessionStatusCallback;

/**
 * The Facebook session of the app: login, the user and friends, scores and posts.
 */
public final class FacebookHelper {
	public static BackgammonHostReward sharedCallback;

	/** The screen in front, which Facebook dialogs belong to. */
	public BaseGameActivity activity;
	public final UiLifecycleHelper uiHelper;
	public String pendingPublish;
	/** Namespace, action, property and value of an open graph action waiting for permission. */
	public final String[] pendingAction = new String[4];
	public String pendingLikeObject;
	public GraphUser currentUser;
	public List<GraphUser> friends;
	public final List<LeaderboardEntry> friendScores = new ArrayList<>();
	public int pendingScore;
	private final SessionStatusCallback statusCallback = new SessionStatusCallback(this);

	public FacebookHelper(final BaseGameActivity activity) {
		this.activity = activity;
		this.uiHelper = new UiLifecycleHelper(activity, statusCallback);
	}

	public static boolean isSessionOpen() {
		return Session.getActiveSession().isOpened();
	}

	/** Logs in to Facebook; the session's callback follows. */
	public void openSession() {
		Session.openActiveSession(activity, true, statusCallback);
	}

	/** Posts the text to the user's feed, asking for the permission first where needed. */
	public void publish(final String text) {
		if (!Session.getActiveSession().getPermissions().contains("publish_actions")) {
			pendingPublish = text;
			requestPermission(52073, "publish_actions");
			return;
		}
		final Bundle params = new Bundle();
		params.putString("message", text);
		new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, new NoOpRequestCallbackE()).executeAsync();
	}

	/** Facebook answers to onActivityResult with the request code. */
	public void requestPermission(final int requestCode, final String permission) {
		Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, permission).setRequestCode(requestCode));
	}

	/** The friends' game activity shows in Facebook itself; nothing is loaded into the app. */
	public void loadGamesActivity() {
	}

	/** Fills friendScores with the scores of the user and the friends. */
	public void loadFriendScores() {
		friendScores.clear();
		new Request(Session.getActiveSession(), "app/scores", null, HttpMethod.GET, new LeaderboardResponseCallback(this)).executeAsync();
	}

	public void publishScore(final int score) {
		if (isSessionOpen() && Session.getActiveSession().getPermissions().contains("publish_actions")) {
			final Bundle params = new Bundle();
			params.putString("score", Integer.toString(score));
			new Request(Session.getActiveSession(), "me/scores", params, HttpMethod.POST, new NoOpRequestCallbackE()).executeAsync();
		}
	}

	public ProfilePictureView getProfileView(final String facebookId) {
		final ProfilePictureView view = new ProfilePictureView(activity);
		view.setProfileId(facebookId);
		return view;
	}

	/** A screen that hosts the friend picker. */
	public static class FriendPicker extends Activity {
		FriendPickerFragment fragment;

		public static FriendPickerFragment getFriendPickerFragment(final FriendPicker picker) {
			return picker.fragment;
		}

		public static void finishWithResult(final FriendPicker picker) {
			picker.setResult(RESULT_OK);
			picker.finish();
		}
	}
}
