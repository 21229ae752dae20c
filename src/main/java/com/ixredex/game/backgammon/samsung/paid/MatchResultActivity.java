/*
 * Builds the end-of-match summary: both players' avatars, names and total points, a per-game score
 * list and, when the user and opponent load, an animated ELO gain with the rank moving along. From
 * this screen the player can add or block the opponent, share a win, rematch, start a new match or
 * leave, all through the single onClick, whose failures become a message dialog. onCreate also
 * runs a rating prompt counted in preferences across result screens and reset per app version,
 * plus an Expert computer offer after the second win against a weaker computer.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.ixredex.app.FacebookHelper;

import java.util.Locale;

import unnamed.AppState;
import unnamed.AppUtil;
import unnamed.BaseGameActivity;
import unnamed.BlockUserClickListener;
import unnamed.Callback;
import unnamed.CallbackUtil;
import unnamed.CurrentUser;
import unnamed.FontApplier;
import unnamed.FriendRequest;
import unnamed.SentFriendRequest;
import unnamed.MatchScoreAdapter;
import unnamed.PlayerStats;
import unnamed.ShareHelper;
import unnamed.UserProfile;
import unnamed.WebDialogStatusListener;
import unnamed.YesNoDialog;

public final class MatchResultActivity extends BaseGameActivity implements
		android.view.View.OnClickListener, Callback, Runnable {
	/**
	 * Stays null when reading it in onCreate throws first; onCreate then hides the online-only
	 * widgets and never starts run().
	 */
	private transient CurrentUser currentUser;

	/**
	 * Static accessors hand the loaded opponent and user to code that holds only the activity.
	 */
	public static UserProfile getOpponent(final MatchResultActivity activity) {
		return activity.opponent;
	}

	public static CurrentUser getCurrentUser(final MatchResultActivity activity) {
		return activity.currentUser;
	}

	/**
	 * Callback entry point: only if the Expert full version is now unlocked does it store the
	 * Expert computer's noise as the difficulty preference and confirm with a dialog; otherwise it
	 * does nothing.
	 */
	@Override
	public final void invoke() {
		if (Product.EXPERT.isFullVersionUnlocked()) {
			prefs.edit().putFloat("difficulty", Computer.EXPERT.getNoise())
					.commit();
			final YesNoDialog dialog = new YesNoDialog(this,
					R.string.ExpertAIPurchaseSuccessful);
			dialog.show();
		}
	}

	public final void onClick(final View view) {
		try {
			switch (view.getId()) {
			// Blocking needs confirmation; only the dialog's yes button runs the block listener.
			case R.id.result_block_player2:
				final YesNoDialog blockDialog = new YesNoDialog(this,
						R.string.Blocked_Users, R.string.Block_User);
				blockDialog.setYesListener(new BlockUserClickListener(this));
				blockDialog.show();
				break;
			case R.id.result_add_friend_player2:
				// a pending request from the opponent is accepted instead of
				// sending a new one
				boolean accepted = false;
				for (final FriendRequest friendRequest : currentUser
						.takeReceivedRequests())
					if (friendRequest.user.userId == opponent.userId) {
						friendRequest.accept();
						accepted = true;
						break;
					}
				if (!accepted)
					currentUser.sendFriendRequest(opponent);
				// The button is hidden whether the request was accepted or sent, so a second tap
				// cannot repeat it.
				findViewById(R.id.result_add_friend_player2).setVisibility(
						View.GONE);
				new YesNoDialog(this, getString(
						R.string.Successfully_sent_request_to$_).replace("%@",
						opponent.toString())).show();
				break;
			case R.id.result_share:

				// An open Facebook session gets a fullscreen feed dialog, anything else the
				// generic share helper; shareText is set, and this button wired, only for a
				// winner, and the achievement is awarded on either path.
				if (FacebookHelper.isSessionOpen()) {
					final Bundle params = new Bundle();
					params.putString("name", app.getAppName());
					params.putString("caption", "www.gamestudio.example");
					params.putString("description", shareText);
					params.putString("link",
							"http://www.gamestudio.example/de/backgammon-gold.html");
					params.putString("picture",
							"http://www.gamestudio.example/images/mobile-apps/backgammon_gold/backgammon_gold.png");
					final WebDialog feedDialog = new WebDialog.Builder(
							facebookHelper.activity, Session.getActiveSession(),
							"feed", params).setOnCompleteListener(
							new WebDialogStatusListener()).build();
					feedDialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					feedDialog.show();
				} else
					new ShareHelper(this).share(app.getAppName(),
							app.getStoreHomeUrl(), shareText);
				FBAchievements.SHOW_OFF.award(this);
				break;
			// Cancelling leaves the stored rateAfter at 1, so the prompt returns on the next
			// result screen.
			case R.id.rate_close:
			case R.id.rate_later:
				rateDialog.cancel();
				break;
			// Writing 0 stops the prompt until a new app version removes the key in onCreate.
			case R.id.rate_like:
				rateDialog.dismiss();
				prefs.edit().putInt("rateAfter", 0).commit();
				startActivity(marketIntent);
				break;
			case R.id.rate_dislike:
				rateDialog.dismiss();
				prefs.edit().putInt("rateAfter", 0).commit();
				startActivity(app.buildSupportIntent());
				break;
			case R.id.tournament_again:
				finish();
				AppState.rematch(opponent);
				break;

			case R.id.tournament_menu:
				finish();
				break;

			case R.id.tournament_start:
				finish();
				if (AppState.isOnline())
					startActivity(new Intent(this, LobbyActivity.class));
				else
					startActivity(new Intent(this, MatchActivity.class));
				break;

			// Yes button of the Expert offer dialog, which has this activity as its yes listener.
			case R.id.yes:
				CallbackUtil.invokeSafely(this);
				Product.EXPERT.launchStore(this);
				break;
			}
		} catch (final Exception exception) {
			// Any exception from the branches above is shown as a resolved message instead of
			// ending the activity.
			new YesNoDialog(this, controller.resolve(exception)).show();
		}
	}

	/**
	 * Gains count in tenths of an ELO point; startRank is the rank before this match.
	 */
	private transient int shownGain;
	private transient int targetGain;
	private transient int startRank;

	@Override
	protected final void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		app = (Application) getApplication();
		store = app.getTracker();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final int[] results = getIntent().getIntArrayExtra("results");
		final int matchLength = getIntent().getIntExtra("length", 0);
		final String[] tags = { prefs.getString("greenPlayerName", null),
				prefs.getString("redPlayerName", null) };
		final PlayerStats[] players = { PlayerStats.findOrCreate(tags[0]),
				PlayerStats.findOrCreate(tags[1]) };
		final String[] names = { players[0].getDisplayName(),
				players[1].getDisplayName() };
		// The green player is index 0; the top slot always shows index you^0 (the user) and the
		// bottom slot you^1 (the other player).
		final int you = players[0].isHuman() ? 0 : 1;
		boolean youAreFriend = true;
		final double eloGain = prefs.getFloat("recordedEloGain", 0);
		final Drawable[] avatars = { null, null };
		// If any step throws, youAreFriend stays true so the add-friend button is hidden.
		try {
			currentUser = AppState.currentUser;
			// For example an eloGain of 2.35 gives Math.round(23.5) = 24, shown as +2.4 after 24
			// animation steps.
			targetGain = (int) Math.round(10 * eloGain);
			// Read before fetchProfile() so the animation can start from the rank held before
			// this match.
			startRank = currentUser.getRanking();
			currentUser.fetchProfile();
			opponent = AppState.getOpponent();
			// A player with no avatar gets the anonymous picture.
			avatars[you ^ 1] = opponent.getAvatar(this);
			if (avatars[you ^ 1] == null)
				avatars[you ^ 1] = getResources().getDrawable(
						R.drawable.picture_anonym);
			avatars[you ^ 0] = currentUser.getAvatar(this);
			if (avatars[you ^ 0] == null)
				avatars[you ^ 0] = getResources().getDrawable(
						R.drawable.picture_anonym);
			youAreFriend = currentUser.getFriends().contains(opponent);
			// A request already sent to the opponent counts as friendship, so no second request is
			// offered.
			for (final SentFriendRequest friend : currentUser.takeSentRequests())
				if (friend.user.userId == opponent.userId)
					youAreFriend = true;
		} catch (final Exception e) {
			youAreFriend = true;
		}

		final MatchScoreAdapter adapter = new MatchScoreAdapter(this,
				matchLength, avatars, names, results);
		final int[] points = { adapter.getScore(1), adapter.getScore(2) };
		// getScore and getLeader are 1-based, so a leader of 0 makes winner -1, which the checks
		// below treat as no winner.
		final int winner = adapter.getLeader() - 1;
		boolean youAreWinner = winner >= 0 && players[winner].isHuman();
		// Parses the loser's tag, the side the winner played against; null without a winner.
		final Computer computer = winner >= 0 ? Computer
				.fromString(tags[winner ^ 1]) : null;
		setContentView(R.layout.match_result);
		// With you = 1 and winner = 1 the XOR is 0, so the top background stays; winner = -1 gives
		// -1 or -2, hiding both.
		if ((winner ^ you) != 0) {
			findViewById(R.id.result_bg_player1).setVisibility(View.GONE);
			((TextView) findViewById(R.id.result_name_player1))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.result_rank_player1))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.result_elo_player1))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.result_totalscore_player1))
					.setTextColor(Color.WHITE);
		}
		if ((winner ^ you) != 1) {
			findViewById(R.id.result_bg_player2).setVisibility(View.GONE);
			((TextView) findViewById(R.id.result_name_player2))
					.setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.result_totalscore_player2))
					.setTextColor(Color.WHITE);
		}
		((ImageView) findViewById(R.id.result_avatar_player1))
				.setImageDrawable(avatars[you ^ 0]);
		((ImageView) findViewById(R.id.result_avatar_player2))
				.setImageDrawable(avatars[you ^ 1]);
		((TextView) findViewById(R.id.result_name_player1)).setText(names[you
				^ 0]);
		((TextView) findViewById(R.id.result_name_player2)).setText(names[you
				^ 1]);
		((TextView) findViewById(R.id.result_totalscore_player1))
				.setText("" + points[you ^ 0]);
		((TextView) findViewById(R.id.result_totalscore_player2))
				.setText("" + points[you ^ 1]);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		findViewById(R.id.tournament_start).setOnClickListener(this);
		findViewById(R.id.tournament_menu).setOnClickListener(this);
		if (!youAreFriend)
			findViewById(R.id.result_add_friend_player2).setOnClickListener(
					this);
		else
			findViewById(R.id.result_add_friend_player2)
					.setVisibility(View.GONE);
		// run() reads currentUser.getRanking(), so it only starts when both the user and the
		// opponent were loaded.
		if (currentUser != null && opponent != null) {
			run();
			// A gain of zero or more shows the up arrow.
			findViewById(R.id.result_gain_player1)
					.setBackgroundResource(
							eloGain >= 0 ? R.drawable.achievement_up
									: R.drawable.achievement_down);
			findViewById(R.id.result_block_player2).setOnClickListener(this);
			findViewById(R.id.tournament_again).setOnClickListener(this);
		} else {
			// Zero width collapses the avatars while leaving their layout slots.
			findViewById(R.id.result_avatar_player1).getLayoutParams().width = 0;
			findViewById(R.id.result_avatar_player2).getLayoutParams().width = 0;
			findViewById(R.id.result_rank_player1).setVisibility(View.GONE);
			findViewById(R.id.result_elo_player1).setVisibility(View.GONE);
			findViewById(R.id.result_gain_player1).setVisibility(View.GONE);
			findViewById(R.id.result_block_player2).setVisibility(View.GONE);
			findViewById(R.id.tournament_again).setVisibility(View.GONE);
		}

		if (youAreWinner && AppState.isOnline())
			FBAchievements.BEGINNERS_LUCK.award(this);

		if (youAreWinner) {
			// "#score#" becomes the winner's points; the share button is tilted by -25 degrees.
			shareText = getString(
					R.string.I_just_won_a_Backgammon_Gold_match_with_score_points_Try_to_beat_me)
					.replace("#score#", Integer.toString(points[winner]));
			AppUtil.rotate(findViewById(R.id.result_share), -25f);
			findViewById(R.id.result_share).setOnClickListener(this);
		} else
			findViewById(R.id.result_share_bar).setVisibility(View.GONE);

		Product.TUTOR.offerTrial(this);
		Product.EXPERT.offerTrial(this);
		// Counts wins against a non-Expert computer only while Expert is still locked and its
		// store can be shown.
		if (youAreWinner && computer != null && computer != Computer.EXPERT
				&& !Product.EXPERT.isFullVersionUnlocked()
				&& Product.EXPERT.canShowStore()) {
			final int losingComputers = prefs.getInt("losingComputers", 0) + 1;
			prefs.edit().putInt("losingComputers", losingComputers).commit();
			// Equality, not >=, makes the offer appear once even though the counter keeps growing.
			if (losingComputers == 2) {
				final YesNoDialog dialog = new YesNoDialog(this,
						R.string.Expert, R.string.wantToBuyExpertAI);
				dialog.setYesListener(this);
				dialog.show();
			}
		}
		// A new version name removes rateAfter, so the countdown restarts at the default 3.
		if (!app.getVersionName().equals(prefs.getString("version", null)))
			prefs.edit().remove("rateAfter")
					.putString("version", app.getVersionName()).commit();
		// Starting from 3, the first two screens store 2 and 1; the third decrements to 0 and
		// shows the prompt without storing, so 1 stays saved.
		int rateAfter = prefs.getInt("rateAfter", 3);
		if (rateAfter > 0)
			if (--rateAfter == 0) {
				// Without a store intent no prompt is shown, and the stored 1 brings this branch
				// back next time.
				marketIntent = app.buildProductIntent(getPackageName());
				if (marketIntent != null) {
					rateDialog = new Dialog(this);
					rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					rateDialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					new FontApplier(rateDialog).applyFont("sui generis rg.ttf");
					rateDialog.setContentView(R.layout.rate);

					rateDialog.findViewById(R.id.rate_like).setOnClickListener(
							this);
					rateDialog.findViewById(R.id.rate_dislike)
							.setOnClickListener(this);
					rateDialog.findViewById(R.id.rate_later).setOnClickListener(
							this);
					rateDialog.findViewById(R.id.rate_close).setOnClickListener(
							this);
					rateDialog.show();
				}
			} else
				prefs.edit().putInt("rateAfter", rateAfter).commit();
		findViewById(R.id.result_winner_window).requestFocus();
		// getTextSize returns pixels, so the new size is set in pixels: 5 smaller for the Spanish
		// labels and French tight_4, 12 for Portuguese tight_4.
		if ("es".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			((TextView) findViewById(R.id.tight_1))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							((TextView) findViewById(R.id.tight_1))
									.getTextSize() - 5);
			((TextView) findViewById(R.id.tight_2))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							((TextView) findViewById(R.id.tight_2))
									.getTextSize() - 5);
			((TextView) findViewById(R.id.tight_3))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							((TextView) findViewById(R.id.tight_3))
									.getTextSize() - 5);
			((TextView) findViewById(R.id.tight_4))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							((TextView) findViewById(R.id.tight_4))
									.getTextSize() - 5);
		} else if ("fr".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			((TextView) findViewById(R.id.tight_4))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							((TextView) findViewById(R.id.tight_4))
									.getTextSize() - 5);
		} else if ("pt".equalsIgnoreCase(Locale.getDefault().getLanguage())) {

			((TextView) findViewById(R.id.tight_4))
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							((TextView) findViewById(R.id.tight_4))
									.getTextSize() - 12);

		}

	}

	@Override
	protected final void onDestroy() {
		// Ends the ELO gain animation, which would keep updating this screen.
		AppUtil.handler.removeCallbacks(this);
		super.onDestroy();
	}

	/**
	 * For example with startRank 120, a current rank of 100, targetGain 24 and shownGain 12, the
	 * rank shown is 120 + (-20 * 12) / 24 = 110.
	 */
	public final void run() {
		// with no gain there is nothing to interpolate, so the current rank is shown
		((TextView) findViewById(R.id.result_rank_player1))
				.setText(getString(R.string.Rank)
						+ ": "
						+ (targetGain == 0 ? currentUser.getRanking() : Math
								.round(startRank
										+ (float) ((currentUser.getRanking() - startRank) * shownGain)
										/ targetGain)));
		((TextView) findViewById(R.id.result_elo_player1))
				.setText(getString(R.string.ELO) + ": "
						+ String.format("%+.1f", shownGain / 10f));
		// One tenth per 100 ms step toward the target in either direction; at the target no
		// further run is posted.
		if (shownGain < targetGain) {
			shownGain++;
			AppUtil.handler.postDelayed(this, 100);
		} else if (shownGain > targetGain) {
			shownGain--;
			AppUtil.handler.postDelayed(this, 100);
		}
	}

	/**
	 * Set at the start of onCreate; every later step reads it.
	 */
	private transient Application app;
	private transient SharedPreferences prefs;
	/**
	 * Set only when the user won.
	 */
	private transient String shareText;
	private transient Dialog rateDialog;
	/**
	 * Set only when the rating prompt is built, and used only by the like button.
	 */
	private transient Intent marketIntent;
	/**
	 * Holds the application tracker.
	 */
	private transient CallbackUtil store;
	private transient UserProfile opponent;
}
