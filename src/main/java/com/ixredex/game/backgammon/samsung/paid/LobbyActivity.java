/*
 * Runs the matchmaking screen. onCreate either shows a waiting screen with an offline-match button
 * when the criteria extra is -1, or starts a native search with the criteria and the blocked user
 * ids and then posts this Runnable to AppUtil.timerHandler. Each run() tick calls nativeRun and
 * reposts itself every 100 ms until onDestroy removes it. While the checkbox is checked and the
 * 20-second deadline has passed, a tick also widens the range and pushes it to native code. Native
 * code calls back s, r and f, which post runnables to AppUtil.mainHandler, and the static
 * accessors expose private state and the native accept/refuse to code outside the instance.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import unnamed.AppState;
import unnamed.AppUtil;
import unnamed.BaseGameActivity;
import unnamed.CurrentUser;
import unnamed.EloRangeUpdater;
import unnamed.MatchSearchTask;
import unnamed.MatchStartRunnable;
import unnamed.OpponentRefusedRunnable;
import unnamed.UserProfile;

public class LobbyActivity extends BaseGameActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, Runnable {
  private LinearLayout contentLayout;
  /**
   * Half-width of the Elo window around the user's Elo. With Elo 1500 and range 100 the title
   * reads 1400 to 1600. It is also the seek bar's progress while the bar is shown.
   */
  private int eloRange;
  private TextView eloTitle;
  private SeekBar eloRangeBar;
  private CheckBox manualRangeCheck;
  private TextView statusView;
  private CurrentUser matchmaker;
  /**
   * Set to 10 in criteria 1 and raised by 10 at each expired deadline. It is the argument to
   * proposeEloRange.
   */
  private int searchStep;
  /**
   * Uptime in ms after which run() may widen the range. The default branch sets it to
   * Long.MAX_VALUE.
   */
  private long deadline;
  
  public static int getEloRange(LobbyActivity activity) {
    return activity.eloRange;
  }
  
  public static SeekBar getEloRangeBar(LobbyActivity activity) {
    return activity.eloRangeBar;
  }
  
  public static CurrentUser getMatchmaker(LobbyActivity activity) {
    return activity.matchmaker;
  }
  
  public static TextView getEloTitle(LobbyActivity activity) {
    return activity.eloTitle;
  }
  
  public static TextView getStatusView(LobbyActivity activity) {
    return activity.statusView;
  }
  
  public static void acceptMatch(LobbyActivity activity) {
    activity.accept();
  }
  
  public static void refuseMatch(LobbyActivity activity) {
    activity.refuse();
  }
  
  @Override
  public void run() {
    // Uptime is used rather than wall time, so changing the device clock does not move the
    // deadline.
    long uptimeMillis = SystemClock.uptimeMillis();
    // After a widening the next one is 20 s away. A tick at 30 000 ms sets the deadline to 50 000.
    if (deadline < uptimeMillis && manualRangeCheck.isChecked()) {
      deadline = uptimeMillis + 20 * 1000;
      searchStep += 10;
      // If proposeEloRange throws, searchStep has already advanced and the native range and title
      // stay as they were.
      try {
        eloRange = matchmaker.proposeEloRange(searchStep);
        setEloRange(eloRange);
        // The title change is posted to AppUtil.mainHandler rather than made here on the timer
        // handler's callback.
        AppUtil.mainHandler.post(new EloRangeUpdater(this));
      }
      catch (Exception e) {}
    }
    nativeRun();
    // Reposting keeps the 100 ms loop alive until onDestroy removes this callback.
    AppUtil.timerHandler.postDelayed(this, 100);
  }
  
  private native void nativeRun();
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.elo);
    contentLayout = (LinearLayout) findViewById(R.id.elo_box);
    statusView = (TextView) findViewById(R.id.status);
    eloTitle = (TextView) findViewById(R.id.elo_title);
    eloRangeBar = (SeekBar) findViewById(R.id.elo_range_bar);
    manualRangeCheck = (CheckBox) findViewById(R.id.elo_range_manual);
    // With criteria -1 no search starts and no timer is posted, and only this branch gives the
    // offline button a listener.
    if (getIntent().getIntExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.criteria", 0) == -1) {
      contentLayout.removeAllViews();
      contentLayout.setGravity(Gravity.CENTER);
      statusView.setText(getString(R.string.Waiting_for_Opponent_to_accept_invite) + "\n\n" + getString(R.string.You_can_play_an_offline_match_in_the_meantime));
      statusView.setVisibility(View.VISIBLE);
      contentLayout.addView(statusView);
      ProgressBar progressBar = new ProgressBar(this);
      progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      contentLayout.addView(progressBar);
      findViewById(R.id.offline).setOnClickListener(this);
    }
    else {
      findViewById(R.id.offline).setVisibility(View.GONE);
      int[] blocked = null;
      try {
        // matchmaker is assigned before the calls that can throw, so it stays set even when
        // blocked ends up null.
        matchmaker = AppState.currentUser;
        List<UserProfile> blockedUsers = matchmaker.getBlockedUsers();
        blocked = new int[blockedUsers.size()];
        // Counts down from the last index. Each slot i takes the id of list element i, so the
        // order matches the list.
        for (int i = blocked.length; i --> 0;) {
          blocked[i] = blockedUsers.get(i).userId;
        }
      }
      catch (Exception e) {
        // On any failure native search gets null rather than a partly filled array.
        blocked = null;
      }
      int criteria = getIntent().getIntExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.criteria", 0);
      switch (criteria) {
        case 1:
          // matchmaker is null only when AppState.currentUser was null. This branch needs it for
          // the range and the title, so the activity closes.
          if (matchmaker == null) {
            finish();
            return;
          }
          manualRangeCheck.setChecked(true);
          searchStep = 10;
          try {
            eloRange = matchmaker.proposeEloRange(searchStep);
          }
          catch (Exception e) {
            // Fallback half-width when no proposal is available.
            eloRange = 100;
          }
          newSearch(criteria, blocked);
          setEloRange(eloRange);
          // Listeners are attached after setChecked(true) and after the range is set, so those
          // initial calls do not run onCheckedChanged or onProgressChanged.
          manualRangeCheck.setOnCheckedChangeListener(this);
          eloRangeBar.setOnSeekBarChangeListener(this);
          ((View) eloRangeBar.getParent()).setVisibility(View.INVISIBLE);
          eloTitle.setText(String.format(getString(R.string.Current_elo_range_d__d), Math.round(matchmaker.getElo() - eloRange), Math.round(matchmaker.getElo() + eloRange)));
          // The first automatic widening is due 20 s after the screen opens.
          deadline = SystemClock.uptimeMillis() + 20 * 1000;
          break;
        default:
          contentLayout.removeAllViews();
          contentLayout.addView(statusView);
          statusView.setVisibility(View.VISIBLE);
          ProgressBar progressBar = new ProgressBar(this);
          progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          contentLayout.addView(progressBar);
          contentLayout.setGravity(Gravity.CENTER);
          // Long.MAX_VALUE means run() never widens here, and the loop only drives nativeRun.
          deadline = Long.MAX_VALUE;
          newSearch(criteria, blocked);
          break;
      }
      statusView.setText(getString(R.string.Searching_for_a_match) + "...");
      // Starts the run() loop for both search branches.
      AppUtil.timerHandler.post(this);
    }
  }
  
  @Override
  protected void onDestroy() {
    // Removing the callback stops the loop, so the handler no longer calls this finished activity.
    AppUtil.timerHandler.removeCallbacks(this);
    super.onDestroy();
  }
  
  private native void newSearch(int criteria, int[] blockedId);
  
  private native void setEloRange(int range);
  
  // Called from native code.
  private void s(String status) {
    // Hands the status string from native code to a MatchStartRunnable on the main handler.
    AppUtil.mainHandler.post(new MatchStartRunnable(this, status));
  }
  
  // Called from native code.
  private void r() {
    AppUtil.mainHandler.post(new OpponentRefusedRunnable(this));
  }
  
  // Called from native code.
  private void f(String userId, String user, int criteria, double elo) {
    try {
      // A non-numeric userId makes parseInt throw. The catch then calls refuse() so native code
      // gets an answer.
      UserProfile profile = new UserProfile(Integer.parseInt(userId));
      AppUtil.mainHandler.post(new MatchSearchTask(this, profile));
    }
    catch (Exception e) {
      e.printStackTrace();
      refuse();
    }
  }
  
  private native void accept();
  
  private native void refuse();
  
  @Override
  public void onClick(View v) {
    // Opens the offline match screen. Only the waiting branch registers this listener.
    startActivity(new Intent(this, MatchCourseActivity.class));
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The range follows the drag live on screen, but native code only receives it in
    // onStopTrackingTouch.
    eloRange = seekBar.getProgress();
    eloTitle.setText(String.format(getString(R.string.Current_elo_range_d__d), Math.round(matchmaker.getElo() - eloRange), Math.round(matchmaker.getElo() + eloRange)));
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Sends the range once when the drag ends rather than at every step.
    setEloRange(eloRange);
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Unchecking reveals the bar's parent and seeds it with the current range, such as 150 after
    // automatic widening. Checking hides it again and lets run() resume widening.
    if (!isChecked) {
      ((View) eloRangeBar.getParent()).setVisibility(View.VISIBLE);
      eloRangeBar.setProgress(eloRange);
    }
    else {
      ((View) eloRangeBar.getParent()).setVisibility(View.INVISIBLE);
    }
  }
}
