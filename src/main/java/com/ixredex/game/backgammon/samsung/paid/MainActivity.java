/*
 * Builds the main menu. onCreate finds the buttons, hides the store, share or compete entries that
 * have nowhere to go, and routes each registered click through one onClick switch. That switch
 * either opens an activity or shows a dialog or a bubble placed next to its button. The same
 * switch handles the yes button of the quit and premium dialogs and tells them apart by the yes
 * view's tag. onStart hands this activity to the application's CallbackUtil, whose call to
 * invoke() shows or hides the premium teaser. onResume syncs the Facebook button label and fetches
 * any request ids passed in the intent data, and onTouch tints pressed labels green.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.ixredex.app.FacebookHelper;

import java.util.HashMap;
import java.util.Map;

import unnamed.AchievementCloseListener;
import unnamed.AchievementFirstListener;
import unnamed.AchievementOpenListener;
import unnamed.AchievementOpenSecondaryListener;
import unnamed.AchievementSecondListener;
import unnamed.AppUtil;
import unnamed.BaseGameActivity;
import unnamed.CallbackUtil;
import unnamed.Callback;
import unnamed.DismissDialogListener;
import unnamed.EmailShareListener;
import unnamed.FacebookLikeListener;
import unnamed.FacebookShareListener;
import unnamed.FontApplier;
import unnamed.NoOpRequestCallbackA;
import unnamed.NoOpRequestCallbackB;
import unnamed.ShareChooserListener;
import unnamed.ShareHelper;
import unnamed.TwitterFollowListener;
import unnamed.TwitterShareListener;
import unnamed.UserIdCallback;
import unnamed.YesNoDialog;

public final class MainActivity extends BaseGameActivity implements View.OnClickListener, View.OnTouchListener, Callback {
  /**
   * Static so updateCompeteVisibility can reach it without an instance. It holds the view from the
   * most recently created MainActivity.
   */
  private static transient View competeButton;
  private transient View shopButton;
  private transient View teaserButton;
  private transient View teaserContainer;
  private transient View storeButton;
  /**
   * Taken from the application in onCreate. onStart passes this activity to its invokeSafely.
   */
  private transient CallbackUtil gameState;
  private transient Application application;
  
  public static Application getApp(MainActivity activity) {
    return activity.application;
  }
  
  @Override
  public final void finish() {
    YesNoDialog dialog = new YesNoDialog(this, R.string.lib_quit, R.string.lib_really_quit);
    // The dialog gets a fixed size from dimension resources, and the int casts truncate the pixel
    // values.
    dialog.getWindow().setLayout((int) (getResources().getDimension(R.dimen.multiplayer_dialog_width)), (int) (getResources().getDimension(R.dimen.multiplayer_dialog_singeline_height)));
    ((LinearLayout.LayoutParams) dialog.findViewById(R.id.prompt).getLayoutParams()).weight = 1;
    ((LinearLayout.LayoutParams) dialog.findViewById(R.id.prompt).getLayoutParams()).gravity = Gravity.BOTTOM;
    // This dialog gets no setTag, so its yes click falls to the default of the R.id.yes case and
    // reaches super.finish().
    dialog.setYesListener(this);
    dialog.show();
  }
  
  @Override
  public final void invoke() {
    // The teaser shows only while FULL_VERSION is still locked and Product.canShowStore() is true.
    // The shop button is hidden in both outcomes.
    boolean pulse = !Product.FULL_VERSION.isUnlocked() && Product.canShowStore();
    if (pulse) {
      AppUtil.pulse(teaserButton, 8f);
    }
    teaserContainer.setVisibility(pulse ? View.VISIBLE : View.INVISIBLE);
    shopButton.setVisibility(View.INVISIBLE);
  }
  
  @Override
  public final void onClick(View v) {
    // Cases that open a screen only set intentClass, and the one startActivity at the end launches
    // it. Dialog and bubble cases leave it null.
    Class intentClass = null;
    switch (v.getId()) {
      case R.id.start :
        intentClass = MatchCourseActivity.class;
        break;
      case R.id.startonline :
        intentClass = MultiplayerLogin.class;
        break;
      case R.id.shop :
        intentClass = ProductListActivity.class;
        break;
      case R.id.store :
        intentClass = PromoActivity.class;
        break;
      case R.id.teaser :
        // YesNoDialog is used here as a one-button prompt. The yes button gets new text, wraps its
        // content and is centred horizontally, and the no button is removed.
        YesNoDialog dialog = new YesNoDialog(this, R.string.Get_the_Premium_version_with_these_features$, R.string.PremiumText);
        ((TextView) dialog.findViewById(R.id.yes)).setText(R.string.Get_it_now);
        dialog.findViewById(R.id.yes).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) dialog.findViewById(R.id.yes).getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        dialog.findViewById(R.id.no).setVisibility(View.GONE);
        dialog.setYesListener(this);
        // Tagging with the teaser view lets the R.id.yes case below recognise this dialog and
        // start the premium flow instead of quitting.
        dialog.setTag(v);
        dialog.show();
        break;
      case R.id.follow :
        // Each social bubble logs one Flurry "Social" event with a single Sub-function parameter,
        // hence the map capacity of 1.
        Map<String, String> followEventParams = new HashMap<String, String>(1);
        followEventParams.put("Sub-function", "Follow");
        FlurryAgent.logEvent("Social", followEventParams);
        // A full-screen theme with a transparent window background leaves only the bubble layout
        // visible, pinned beside the tapped button.
        Dialog bubble = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        new FontApplier(bubble).apply("sui generis rg.ttf");
        bubble.setContentView(R.layout.bubble_like);
        int[] coords = new int[2];
        findViewById(R.id.follow).getLocationOnScreen(coords);
        // LEFT with x set to the button's left edge lines the bubble up with the button
        // horizontally.
        bubble.getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.BOTTOM;
        bubble.getWindow().getAttributes().x = coords[0];
        // With BOTTOM gravity y counts up from the screen's bottom. A 1920 px screen and a button
        // top at 1700 give y = 220, so the bubble's lower edge sits at the button's top.
        bubble.getWindow().getAttributes().y = getResources().getDisplayMetrics().heightPixels - coords[1];
        bubble.getWindow().getAttributes().width = (int) getResources().getDimension(R.dimen.bubble_width);
        bubble.getWindow().getAttributes().height = (int) getResources().getDimension(R.dimen.bubble_height);
        bubble.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside the bubble closes it.
        bubble.setCanceledOnTouchOutside(true);
        // Listeners are attached after show(). The views exist from setContentView, so the order
        // only affects when the taps become possible.
        bubble.show();
        bubble.findViewById(R.id.like_facebook).setOnClickListener(new FacebookLikeListener(this));
        bubble.findViewById(R.id.like_twitter).setOnClickListener(new TwitterFollowListener(this));
        break;
      case R.id.compete :
        Map<String, String> competeEventParams = new HashMap<String, String>(1);
        competeEventParams.put("Sub-function", "GamePlatformUI");
        FlurryAgent.logEvent("Social", competeEventParams);
        Dialog bubbleGame = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        new FontApplier(bubbleGame).apply("sui generis rg.ttf");
        bubbleGame.setContentView(R.layout.bubble_game);
        int[] coordsGame = new int[2];
        findViewById(R.id.compete).getLocationOnScreen(coordsGame);
        bubbleGame.getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.BOTTOM;
        bubbleGame.getWindow().getAttributes().x = coordsGame[0];
        bubbleGame.getWindow().getAttributes().y = getResources().getDisplayMetrics().heightPixels - coordsGame[1];
        bubbleGame.getWindow().getAttributes().width = (int) getResources().getDimension(R.dimen.bubble_width);
        bubbleGame.getWindow().getAttributes().height = (int) getResources().getDimension(R.dimen.bubble_height);
        bubbleGame.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bubbleGame.setCanceledOnTouchOutside(true);
        bubbleGame.show();
        // Store names starting with GOOGLE get the google section, with login visible and
        // achievements and leaderboard invisible but still taking space. Other stores get the
        // gamecircle section.
        if (Application.getStoreName().startsWith("GOOGLE")) {
          bubbleGame.findViewById(R.id.game_google).setVisibility(View.VISIBLE);
          bubbleGame.findViewById(R.id.game_gamecircle).setVisibility(View.GONE);
          bubbleGame.findViewById(R.id.game_google_login).setVisibility(View.VISIBLE);
          bubbleGame.findViewById(R.id.google_achievements).setVisibility(View.INVISIBLE);
          bubbleGame.findViewById(R.id.google_leaderboard).setVisibility(View.INVISIBLE);
        }
        else {
          bubbleGame.findViewById(R.id.game_google).setVisibility(View.GONE);
          bubbleGame.findViewById(R.id.game_gamecircle).setVisibility(View.VISIBLE);
        }
        // All five listeners are set whichever section is visible. Views in a GONE section are
        // still found and wired.
        bubbleGame.findViewById(R.id.game_google_login).setOnClickListener(new AchievementOpenListener());
        bubbleGame.findViewById(R.id.google_achievements).setOnClickListener(new AchievementCloseListener());
        bubbleGame.findViewById(R.id.google_leaderboard).setOnClickListener(new AchievementOpenSecondaryListener());
        bubbleGame.findViewById(R.id.gamecircle_achievements).setOnClickListener(new AchievementFirstListener());
        bubbleGame.findViewById(R.id.gamecircle_leaderboard).setOnClickListener(new AchievementSecondListener());
        break;
      case R.id.share :
        Map<String, String> shareEventParams = new HashMap<String, String>(1);
        shareEventParams.put("Sub-function", "Share");
        FlurryAgent.logEvent("Social", shareEventParams);
        Dialog bubbleShare = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        new FontApplier(bubbleShare).apply("sui generis rg.ttf");
        bubbleShare.setContentView(R.layout.bubble_share);
        int[] coordsShare = new int[2];
        findViewById(R.id.share).getLocationOnScreen(coordsShare);
        bubbleShare.getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.BOTTOM;
        bubbleShare.getWindow().getAttributes().x = coordsShare[0];
        bubbleShare.getWindow().getAttributes().y = getResources().getDisplayMetrics().heightPixels - coordsShare[1];
        bubbleShare.getWindow().getAttributes().width = (int) getResources().getDimension(R.dimen.bubble_width);
        // This bubble is sized with bubble2_height rather than bubble_height, and four share
        // targets are wired below.
        bubbleShare.getWindow().getAttributes().height = (int) getResources().getDimension(R.dimen.bubble2_height);
        bubbleShare.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bubbleShare.setCanceledOnTouchOutside(true);
        bubbleShare.show();
        bubbleShare.findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareListener(this));
        bubbleShare.findViewById(R.id.share_twitter).setOnClickListener(new TwitterShareListener(this));
        bubbleShare.findViewById(R.id.share_mail).setOnClickListener(new EmailShareListener(this));
        bubbleShare.findViewById(R.id.share_other).setOnClickListener(new ShareChooserListener(this));
        break;
      case R.id.settings :
        intentClass = MainPreferenceActivity.class;
        break;
      case R.id.facebook :
        // The button toggles. With no open session it shows the login dialog, and otherwise it
        // closes the active session, clears its token information and relabels the button to Log
        // in.
        if (!FacebookHelper.isSessionOpen()) {
          Dialog dialogFacebook = new Dialog(this);
          new FontApplier(dialogFacebook).apply("sui generis rg.ttf");
          dialogFacebook.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialogFacebook.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          dialogFacebook.setContentView(R.layout.facebook);
          // The dialog's login button gets a DismissDialogListener built with this same dialog.
          dialogFacebook.findViewById(R.id.login_facebook).setOnClickListener(new DismissDialogListener(dialogFacebook));
          dialogFacebook.show();
        }
        else {
          Session.getActiveSession().closeAndClearTokenInformation();
          ((TextView) findViewById(R.id.facebook)).setText(R.string.Log_in);
        }
        break;
      case R.id.stats :
        intentClass = UserStatisticsActivity.class;
        break;
      case R.id.charts :
        intentClass = LeaderboardActivity.class;
        break;
      case R.id.manual :
        intentClass = ManualActivity.class;
        break;
      case R.id.about :
        intentClass = AboutActivity.class;
        break;
      case R.id.yes :
        // A yes view whose tag is a View with id teaser calls FULL_VERSION.initialize. Any other
        // tag, including none, goes to super.finish().
        switch (v.getTag() instanceof View ? ((View) v.getTag()).getId() : View.NO_ID) {
          case R.id.teaser :
            Product.FULL_VERSION.initialize(this);
            break;
          default :
            // super.finish() skips the override above, which would only show the quit dialog
            // again.
            super.finish();
        }
        break;
      default :
        break;
    }
    // Only the screen-opening cases reach this with a class set.
    if (intentClass != null) {
      startActivity(new Intent(this, intentClass));
    }
  }
  
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
    Map<String, String> eventParams = new HashMap<String, String>(1);
    eventParams.put("View", "Main Menu");
    FlurryAgent.logEvent("Views", eventParams);
    // application must be set before getGameState and the buildProductIntent check below.
    application = (Application) getApplication();
    gameState = application.getGameState();
    shopButton = findViewById(R.id.shop);
    teaserContainer = findViewById(R.id.teaser_visibility);
    // Compares width in dp. At 720 px and density 2.0 the width is 360 dp, which is at most 480,
    // so the teaser image and button grow by 1.5 and the text becomes 14 sp.
    if (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density <= 480) {
      // The compound *= casts the float product back to int, so 201 px becomes 301. A negative
      // value such as MATCH_PARENT would also be scaled.
      findViewById(R.id.teaser_image).getLayoutParams().width *= 1.5f;
      findViewById(R.id.teaser_image).getLayoutParams().height *= 1.5f;
      findViewById(R.id.teaser).getLayoutParams().width *= 1.5f;
      findViewById(R.id.teaser).getLayoutParams().height *= 1.5f;
      ((TextView) findViewById(R.id.teaser)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }
    teaserButton = findViewById(R.id.teaser);
    storeButton = findViewById(R.id.store);
    View shareButton = findViewById(R.id.share);
    competeButton = findViewById(R.id.compete);
    // On GOOGLE stores updateCompeteVisibility is not called, so compete keeps the visibility from
    // the layout.
    if (!Application.getStoreName().startsWith("GOOGLE")) {
      updateCompeteVisibility();
    }
    findViewById(R.id.start).setOnClickListener(this);
    findViewById(R.id.startonline).setOnClickListener(this);
    findViewById(R.id.settings).setOnClickListener(this);
    findViewById(R.id.stats).setOnClickListener(this);
    findViewById(R.id.charts).setOnClickListener(this);
    findViewById(R.id.facebook).setOnClickListener(this);
    shopButton.setOnClickListener(this);
    // The store button is wired only when buildProductIntent("") returns an intent. Otherwise it
    // turns INVISIBLE and still keeps its space.
    if (application.buildProductIntent("") != null) {
      storeButton.setOnClickListener(this);
    }
    else {
      storeButton.setVisibility(View.INVISIBLE);
    }
    teaserButton.setOnClickListener(this);
    findViewById(R.id.follow).setOnClickListener(this);
    // Share is set GONE, freeing its space, when ShareHelper finds no share target.
    if (new ShareHelper(this).hasShareTarget()) {
      shareButton.setOnClickListener(this);
    }
    else {
      shareButton.setVisibility(View.GONE);
    }
    competeButton.setOnClickListener(this);
    findViewById(R.id.manual).setOnClickListener(this);
    findViewById(R.id.about).setOnClickListener(this);
    // Only these seven buttons get the press tint from onTouch.
    findViewById(R.id.start).setOnTouchListener(this);
    findViewById(R.id.startonline).setOnTouchListener(this);
    findViewById(R.id.settings).setOnTouchListener(this);
    findViewById(R.id.stats).setOnTouchListener(this);
    findViewById(R.id.charts).setOnTouchListener(this);
    findViewById(R.id.shop).setOnTouchListener(this);
    findViewById(R.id.store).setOnTouchListener(this);
  }
  
  @Override
  protected final void onResume() {
    super.onResume();
    // Checked on each resume so the label matches the current session state when the user comes
    // back from other screens.
    if (FacebookHelper.isSessionOpen()) {
      ((TextView) findViewById(R.id.facebook)).setText(R.string.Logout);
    }
    else {
      ((TextView) findViewById(R.id.facebook)).setText(R.string.Log_in);
    }
    // For data such as ?request_ids=12,34 the ids are split on commas and each gets its own async
    // GET on the active session. Each request has a UserIdCallback that carries that id.
    Uri data = getIntent().getData();
    if (data != null) {
      String requestIdsParameter = data.getQueryParameter("request_ids");
      if (requestIdsParameter != null) {
        String[] requestIds = requestIdsParameter.split(",");
        for (String requestId : requestIds) {
          Request request = new Request(Session.getActiveSession(), requestId, null, HttpMethod.GET, new UserIdCallback(this, requestId));
          Request.executeBatchAsync(request);
        }
      }
    }
  }
  
  @Override
  protected final void onStart() {
    super.onStart();
    // Runs at every start, so the teaser state is recomputed each time the menu comes back into
    // view.
    gameState.invokeSafely(this);
  }
  
  @Override
  protected final void onStop() {
    super.onStop();
  }
  
  /**
   * Does nothing until an onCreate has set competeButton. It shows compete only when
   * Achievement.amazonGames is non-null.
   */
  public static void updateCompeteVisibility() {
    if (MainActivity.competeButton != null) {
      if (Achievement.amazonGames == null) {
        MainActivity.competeButton.setVisibility(View.GONE);
      }
      else {
        MainActivity.competeButton.setVisibility(View.VISIBLE);
      }
    }
  }
  
  public static void deleteRequest(String requestId) {
    // Two delete requests go out for the same id: one built by newDeleteObjectRequest and one
    // DELETE sent as a batch. Both run asynchronously and neither result is checked here.
    Request.newDeleteObjectRequest(Session.getActiveSession(), requestId, new NoOpRequestCallbackA()).executeAsync();
    Request request = new Request(Session.getActiveSession(), requestId, null, HttpMethod.DELETE, new NoOpRequestCallbackB());
    Request.executeBatchAsync(request);
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // ACTION_DOWN turns the pressed label green and ACTION_UP turns it back to white. Other
    // actions leave the colour as it is.
    switch (view.getId()) {
      case R.id.startonline :
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          ((TextView) findViewById(R.id.startonline)).setTextColor(Color.GREEN);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          ((TextView) findViewById(R.id.startonline)).setTextColor(Color.WHITE);
        }
        break;
      case R.id.settings :
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          ((TextView) findViewById(R.id.settings)).setTextColor(Color.GREEN);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          ((TextView) findViewById(R.id.settings)).setTextColor(Color.WHITE);
        }
        break;
      case R.id.charts :
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          ((TextView) findViewById(R.id.charts)).setTextColor(Color.GREEN);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          ((TextView) findViewById(R.id.charts)).setTextColor(Color.WHITE);
        }
        break;
      case R.id.stats :
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          ((TextView) findViewById(R.id.stats)).setTextColor(Color.GREEN);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          ((TextView) findViewById(R.id.stats)).setTextColor(Color.WHITE);
        }
        break;
      case R.id.start :
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          ((TextView) findViewById(R.id.start)).setTextColor(Color.GREEN);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          ((TextView) findViewById(R.id.start)).setTextColor(Color.WHITE);
        }
        break;
      case R.id.shop :
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          ((TextView) findViewById(R.id.shop)).setTextColor(Color.GREEN);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          ((TextView) findViewById(R.id.shop)).setTextColor(Color.WHITE);
        }
        break;
      case R.id.store :
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          ((TextView) findViewById(R.id.store)).setTextColor(Color.GREEN);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          ((TextView) findViewById(R.id.store)).setTextColor(Color.WHITE);
        }
        break;
      default:
        break;
    }
    // Returning false leaves the event unconsumed, so the view's own click handling still runs and
    // onClick fires.
    return false;
  }
}
