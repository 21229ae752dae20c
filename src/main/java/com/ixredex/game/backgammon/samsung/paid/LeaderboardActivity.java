/*
 * Shows a leaderboard with two tabs: an online ranking fetched in batches from RankingLoader, and
 * a ranking of Facebook friends taken from facebookHelper.friendScores. addEntry puts ranks 1 to 3
 * on fixed podium views and appends every other rank as a row built in code. In online mode, run
 * polls every 500 ms and loads the next batch once the user scrolls near the bottom, advancing
 * offset by one per entry. The static instance is set only between onResume and onPause, so
 * refreshTopThree draws only while the activity is in the foreground, and inviteFriend builds its
 * dialog on that same instance.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.ixredex.game.backgammon.samsung.paid.widget.VerticalTextView;

import java.util.HashMap;

import unnamed.AppState;
import unnamed.AppUtil;
import unnamed.BaseGameActivity;
import unnamed.CurrentUser;
import unnamed.EmptyWebDialogListener;
import unnamed.InviteDialogListener;
import unnamed.LeaderboardClickListener;
import unnamed.LeaderboardEntry;
import unnamed.RankingLoader;
import unnamed.UserProfile;
import unnamed.YesNoDialog;

public class LeaderboardActivity extends BaseGameActivity implements View.OnClickListener, Runnable {
	/**
	 * Set in onResume and cleared in onPause; null while no leaderboard is in the foreground.
	 */
	private static LeaderboardActivity instance; 

	public static void refreshTopThree() {
		// Does nothing unless a leaderboard is resumed and at least one friend score has been
		// loaded.
		if (instance != null && facebookHelper.friendScores != null && facebookHelper.friendScores.size() > 0) {
			instance.clearPodium();
			instance.findViewById(R.id.facebook_invite).setVisibility(View.VISIBLE);
			instance.findViewById(R.id.facebook_invite).setOnClickListener(instance);
			int rank = 1;
			for (LeaderboardEntry score : facebookHelper.friendScores) {
				String pictureInfo = "score.getPic(): " + score.picture.getChildCount();
				// rank++ passes the current rank and then advances it, so after the first entry
				// rank is 2 and rank - 2 == 0 selects exactly that first entry.
				instance.addEntry(rank++, score.userName, score.getScore() + "", score.picture, null, score.userId);
				// the current user leads the friends ranking
				if (rank - 2 == 0 && facebookHelper.friendScores.size() > 1 && TextUtils.equals(score.userId, facebookHelper.currentUser.getId()))
					FBAchievements.GOLD_RANKING.award(instance);
			}
		}
	}

	/**
	 * rank decides placement: 1 to 3 fill the podium slots whose ids are looked up by name, for
	 * example podest_name2 for rank 2, and any other rank becomes a new row at the end of
	 * leaderboardLayout. user is read only in online mode and facebookId only in Facebook mode.
	 */
	private void addEntry(int rank, String name, String elo, FrameLayout picture, final UserProfile user, final String facebookId) {
		final boolean isCurrentUser = 
				onlineMode && AppState.currentUser != null && 
				AppState.currentUser.userId == user.userId;
			
		// A challenge button is offered only in Facebook mode and only for a friend other than the
		// signed-in Facebook user; in online mode the listener is always null.
		final LeaderboardClickListener challengeListener = 
				(
				facebookMode?
				facebookHelper.currentUser.getId().equals(facebookId)?
							null:
								new LeaderboardClickListener(this, facebookId)
				: 
				null)
				;
		if (rank > 0 && rank <= 3) {
			findViewById(getResources().getIdentifier("podest" + rank, "id", getPackageName())).setVisibility(View.VISIBLE);
			((TextView) findViewById(getResources().getIdentifier("podest_name" + rank, "id", getPackageName()))).setText(name);
			((TextView) findViewById(getResources().getIdentifier("podest_elo" + rank, "id", getPackageName()))).setText(elo);
			FrameLayout pictureFrame = (FrameLayout) findViewById(getResources().getIdentifier("podest_picture" + rank, "id", getPackageName()));
			// Drops the picture from an earlier fill of this slot before the new one is added.
			pictureFrame.removeAllViews();
			try {
				// addView throws when picture is null or already has a parent, and the catch then
				// shows the anonymous image instead.
				pictureFrame.addView(picture);
			}
			catch (Exception e) {
				ImageView anonymousPicture = new ImageView(this);
				anonymousPicture.setImageResource(R.drawable.picture_anonym);
				anonymousPicture.setScaleType(ScaleType.CENTER_CROP);
				pictureFrame.addView(anonymousPicture);
			}
			if (challengeListener != null) {
				findViewById(getResources().getIdentifier("podest_challenge" + rank, "id", getPackageName())).setVisibility(View.VISIBLE);
				findViewById(getResources().getIdentifier("podest_challenge" + rank, "id", getPackageName())).setOnClickListener(
						challengeListener);
			}
			else {
				findViewById(getResources().getIdentifier("podest_challenge" + rank, "id", getPackageName())).setVisibility(View.GONE);
			}
		}
		else {
			LinearLayout entrylayout = new LinearLayout(this);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			entrylayout.setLayoutParams(params);
			entrylayout.setBackgroundResource(R.drawable.bar_ear);
			// 5 dp of padding converted to pixels; at density 2.0 each side gets 10 px.
			entrylayout.setPadding(
					(int) (5 * getResources().getDisplayMetrics().density),
					(int) (5 * getResources().getDisplayMetrics().density),
					(int) (5 * getResources().getDisplayMetrics().density),
					(int) (5 * getResources().getDisplayMetrics().density));
			entrylayout.setGravity(Gravity.CENTER_VERTICAL);
			// The child weights are 1 for rank, 1 for picture, 5 for name, 2 for Elo and 1 for the
			// challenge slot, which add up to this sum of 10.
			entrylayout.setWeightSum(10);

			LayoutParams textparams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			TextView tv = new TextView(this);
			tv.setLayoutParams(textparams);
			tv.setText(rank + "");
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small));
			tv.setGravity(Gravity.RIGHT);
			tv.setSingleLine();
			// Rows copy the typeface of the first podium name so the podium and the rows use the
			// same font.
			tv.setTypeface(((TextView) findViewById(R.id.podest_name1)).getTypeface());
			entrylayout.addView(tv);

			RelativeLayout piclayout = new RelativeLayout(this);
			LayoutParams piclayoutparams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			piclayout.setLayoutParams(piclayoutparams);
			piclayout.setGravity(Gravity.CENTER);
			entrylayout.addView(piclayout);

			FrameLayout picframe = new FrameLayout(this);
			RelativeLayout.LayoutParams picframeparams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.button_size),
					(int) getResources().getDimension(R.dimen.button_size));
			picframe.setLayoutParams(picframeparams);
			try {
				picframe.addView(picture);
			}
			catch (Exception e) {
				ImageView anonymousPicture = new ImageView(this);
				anonymousPicture.setImageResource(R.drawable.picture_anonym);
				anonymousPicture.setScaleType(ScaleType.CENTER_CROP);
				picframe.addView(anonymousPicture);
			}
			piclayout.addView(picframe);

			LayoutParams textparamsname = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5);
			TextView tvname = new TextView(this);
			tvname.setLayoutParams(textparamsname);
			tvname.setText(name);
			tvname.setTextColor(Color.BLACK);
			tvname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small));
			tvname.setGravity(Gravity.LEFT);
			tvname.setSingleLine();
			tvname.setTypeface(((TextView) findViewById(R.id.podest_name1)).getTypeface());
			entrylayout.addView(tvname);

			LayoutParams textparamselo = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2);
			TextView tvelo = new TextView(this);
			tvelo.setLayoutParams(textparamselo);
			tvelo.setText(elo);
			tvelo.setTextColor(Color.BLACK);
			tvelo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small));
			tvelo.setGravity(Gravity.RIGHT);
			tvelo.setSingleLine();
			tvelo.setTypeface(((TextView) findViewById(R.id.podest_name1)).getTypeface());
			entrylayout.addView(tvelo);

			LayoutParams blankparams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			LinearLayout blankframe = new LinearLayout(this);
			blankframe.setLayoutParams(blankparams);
			blankframe.setGravity(Gravity.CENTER);
			entrylayout.addView(blankframe);
			
			Button challengeButton = new Button(this);
			challengeButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			challengeButton.setBackgroundResource(R.drawable.button_challenge);
			challengeButton.setOnClickListener(challengeListener);
			blankframe.addView(challengeButton);
			
			// INVISIBLE rather than GONE keeps the slot's width, so rows with and without a
			// challenge button stay aligned.
			if (challengeListener == null)
				blankframe.setVisibility(View.INVISIBLE);
			leaderboardLayout.addView(entrylayout);
		}
	}

	/**
	 * When a session is open, opens a Facebook requests dialog addressed to toId, whose data
	 * carries the app user's id as JSON, e.g. {"userId":"42"}; the dialog is built on the static
	 * instance rather than on activity. DARLING is awarded whenever a current user exists, even if
	 * no dialog was shown.
	 */
	public static void inviteFriend(LeaderboardActivity activity, final String toId) {
		CurrentUser user = AppState.currentUser;
		if (user != null) {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("to", toId);
			parameters.put("data", "{\"userId\":\"" + user.userId + "\"}");
			if (facebookHelper.isSessionOpen()) {
				Bundle params = new Bundle();
				params.putString("message", 
						activity.getString(R.string._wants_to_play_Backgammon_with_you_Start_a_game_now).replace("%@", facebookHelper.currentUser.getName()));
		    	for (String key : parameters.keySet()) {
		    		params.putString(key, parameters.get(key));
		    	}
		    	WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(instance,
		                                                                        Session.getActiveSession(),
		                                                                        params))
		                .setOnCompleteListener(new EmptyWebDialogListener())
		                .build();
		    	requestsDialog.show();
			}
			FBAchievements.DARLING.award(activity);
		}
	}

	private ScrollView scrollView;

	private ViewGroup leaderboardLayout;

	/**
	 * The next ranking position to request from RankingLoader; resetList sets it to 1, and each
	 * loaded entry advances it by one.
	 */
	private int offset;

	/**
	 * Exactly one of these is true after any tab change; online mode is the default and is forced
	 * when no Facebook session is open.
	 */
	private boolean onlineMode = true, facebookMode = false;

	private void resetList() {
		clearPodium();
		findViewById(R.id.facebook_invite).setVisibility(View.INVISIBLE);
		// Restarting at 1 makes run fetch the online ranking from the first position again.
		this.offset = 1;
	}

	private void clearPodium() {
		this.leaderboardLayout.removeAllViews();
		findViewById(R.id.podest1).setVisibility(View.INVISIBLE);
		findViewById(R.id.podest2).setVisibility(View.INVISIBLE);
		findViewById(R.id.podest3).setVisibility(View.INVISIBLE);
	}

	private void updateEloColors() {
		if (onlineMode)
			((TextView) findViewById(R.id.online_elo_text)).setTextColor(Color.GREEN);
		else
			((TextView) findViewById(R.id.online_elo_text)).setTextColor(Color.WHITE);
		if (facebookMode)
			((TextView) findViewById(R.id.facebook_elo_text)).setTextColor(Color.GREEN);
		else
			((TextView) findViewById(R.id.facebook_elo_text)).setTextColor(Color.WHITE);
	}

	@Override
	public void onClick(View v) {
		if (v == this.findViewById(R.id.online_elo)) {
			onlineMode = true;
			facebookMode = false;
			resetList();
		}
		// Friend rows are not drawn here: the podium and list are only cleared, and
		// refreshTopThree is the method that fills them from facebookHelper.friendScores.
		if (v == this.findViewById(R.id.facebook_elo)) {
			onlineMode = false;
			facebookMode = true;
			facebookHelper.loadFriendScores();
			clearPodium();
		}
		// Unlike inviteFriend, this sends a general request with only the message and builds the
		// dialog on facebookHelper.activity.
		if (v == this.findViewById(R.id.facebook_invite)) {
			final String inviteMessage = 
					getString(R.string._wants_to_play_Backgammon_with_you_Start_a_game_now).replace("%@", facebookHelper.currentUser.getName());
			if (facebookHelper.isSessionOpen()) {
				Bundle params = new Bundle();
				params.putString("message", inviteMessage );
				WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(facebookHelper.activity,
		                                                                        Session.getActiveSession(),
		                                                                        params))
		                .setOnCompleteListener(new InviteDialogListener())
		                .build();
				requestsDialog.show();
		}
		}
		updateEloColors();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboard);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		leaderboardLayout = (ViewGroup) findViewById(R.id.leaderboard);
		((VerticalTextView) findViewById(R.id.online_elo_text)).rotateVertical();
		((VerticalTextView) findViewById(R.id.facebook_elo_text)).rotateVertical();
		((ViewGroup) findViewById(R.id.online_elo_text).getParent()).invalidate();
		((ViewGroup) findViewById(R.id.facebook_elo_text).getParent()).invalidate();
		((RelativeLayout.LayoutParams) findViewById(R.id.online_elo_img).getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP,
				R.id.online_elo_text);
		((RelativeLayout.LayoutParams) findViewById(R.id.online_elo_img).getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM,
				R.id.online_elo_text);
		((RelativeLayout.LayoutParams) findViewById(R.id.facebook_elo_img).getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP,
				R.id.facebook_elo_text);
		((RelativeLayout.LayoutParams) findViewById(R.id.facebook_elo_img).getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM,
				R.id.facebook_elo_text);
		findViewById(R.id.online_elo).setOnClickListener(this);
		findViewById(R.id.facebook_elo).setOnClickListener(this);
		if (onlineMode) {
			resetList();
		}
		else { 
			refreshTopThree();
		}
		updateEloColors();
	}

	@Override
	protected void onPause() {
		AppUtil.handler.removeCallbacks(this);
		super.onPause();
		instance = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		instance = this; 
		// Without an open session the Facebook tab is hidden and the screen falls back to online
		// mode.
		if (!facebookHelper.isSessionOpen()) {
			findViewById(R.id.facebook_elo).setVisibility(View.GONE);
			onlineMode = true;
			facebookMode = false;
		}
		// Starts the polling loop that onPause stops.
		run();
	}

	@Override
	public void run() {
		// Rescheduling comes first so the loop continues after every normal pass; an exception
		// below cancels this very post.
		AppUtil.handler.postDelayed(this, 500);
		// Loads when the visible bottom is within 99 px of the list's bottom: scrollY 400 and
		// height 600 give 1000, which passes against a list bottom of 1050 because 1000 >= 951.
		if (onlineMode && this.scrollView.getScrollY() + this.scrollView.getHeight() >= this.leaderboardLayout.getBottom() - 99) {
			try {
				// Passes offset as the start position and 20 as the second argument; each returned
				// entry is drawn at the rank it reports, not at offset.
				for (final UserProfile entry : RankingLoader.fetchRanking(this.offset, 20)) {
					Drawable avatar = entry.getAvatar(this);
					if (avatar == null) {
						// Users without an avatar get the anonymous picture, so addEntry receives
						// a frame that holds an image.
						avatar = getResources().getDrawable(R.drawable.picture_anonym);
					}
					ImageView avatarView = new ImageView(this);
					avatarView.setImageDrawable(avatar);
					avatarView.setScaleType(ScaleType.CENTER_CROP);
					FrameLayout frameLayout = new FrameLayout(this);
					frameLayout.addView(avatarView);
					// Math.round turns the Elo into a whole number, e.g. 1523.6 becomes "1524";
					// facebookId is null because online rows never get a challenge button.
					addEntry(entry.getRanking().intValue(), entry.toString(), Long.toString(Math.round(entry.getElo())), frameLayout, entry, null);
					this.offset++;
				}
			}
			catch (Exception ex) {
				// The list stops loading until the screen resumes.
				AppUtil.handler.removeCallbacks(this);
				new YesNoDialog(this, controller.resolve(ex)).show();
			}
		}
	}
}
