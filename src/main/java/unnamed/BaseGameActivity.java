/*
 * Shared base for the game's Cocos2d-x activities. It registers each lobby, match and match-result
 * activity in static AppState slots on create and clears them on finish, disconnecting the lobby's
 * connection when the lobby closes. On first creation in a process it fills AppState's
 * notification manager and preferences and queues a session restore, and lobby and match screens
 * write the current user's nickname, Elo and finish rate to preferences. A single static
 * FacebookHelper is created once and follows the resumed activity; activity results go to it, and
 * pending publish, action and like requests are completed once the needed permission is present.
 * Lifecycle hooks also track the foreground activity, open and close Flurry sessions, and attach
 * and detach achievements.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.ixredex.app.Advertisement;
import com.ixredex.app.Advertisement.AdSize;
import com.ixredex.app.FacebookHelper;
import com.ixredex.game.backgammon.samsung.paid.Achievement;
import com.ixredex.game.backgammon.samsung.paid.Application;
import com.ixredex.game.backgammon.samsung.paid.LobbyActivity;
import com.ixredex.game.backgammon.samsung.paid.MatchActivity;
import com.ixredex.game.backgammon.samsung.paid.MatchResultActivity;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class BaseGameActivity extends Cocos2dxActivity {
   /**
    * One process-wide helper, created by the first onCreate; onPause, onResume and onStop
    * dereference it, so they rely on onCreate having run first.
    */
   public static FacebookHelper facebookHelper;
   /**
    * Created by the first onCreate and shared by every subclass afterwards.
    */
   protected static ErrorMessageResolver controller;

   private transient Application application;

   /**
    * Builds an advertisement bound to this activity and calls the static Advertisement.prepare
    * before returning it.
    */
   protected final Advertisement createInterstitialAd() {
      final Advertisement ad = new Advertisement(this);
      // the ad unit id and size are computed but not handed to the advertisement
      final String adUnitId = (this.getResources().getDisplayMetrics().widthPixels >= 1024 ? "06" : "05") + "YOUR_AD_UNIT_ID";
      final AdSize size = AdSize.INTERSTITIAL;
      Advertisement.prepare();
      return ad;
   }

   @Override
   public void finish() {
      // Each slot is cleared only when it still points at this activity, so a newer instance
      // registered in the meantime is left in place.
      if (AppState.matchResultActivity == this) AppState.matchResultActivity = null;
      if (AppState.matchActivity == this) AppState.matchActivity = null;
      if (AppState.lobbyActivity == this) {
         if (AppState.connection != null) {
            // A failing disconnect is ignored; the connection reference is dropped either way.
            try {AppState.connection.disconnect();} catch (final IOException ignored) {}
            AppState.connection = null;
         }
         AppState.lobbyActivity = null;
      }
      super.finish();
   }

   private transient Resources cached;

   /**
    * The first Resources object is cached before the font is applied, so the font is applied once,
    * and any getResources call made while applying it returns the cache instead of applying it
    * again.
    */
   @Override
   public Resources getResources() {
      if (cached != null) return cached;
      cached = super.getResources();
      new FontApplier(this).applyFont("sui generis rg.ttf");
      return cached;
   }

   @Override
   protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Achievement.noOp();
      if (facebookHelper != null) {
         final FacebookHelper helper = facebookHelper;
         // Every result, whatever its request code, reaches the active Facebook session and the
         // helper's UI helper before the request-code checks below.
         Session.getActiveSession().onActivityResult(helper.activity, requestCode, resultCode, data);
         helper.uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialogCallback());
         // Facebook request codes: 52072 like, 52073 publish, 52074 open graph action, 52075 games activity
         if (requestCode == 52073 && Session.getActiveSession().getPermissions().contains("publish_actions"))
            helper.publish(helper.pendingPublish);
         // After the permission request for an open-graph action returns, the four saved parts are
         // posted as property=value to me/namespace:action; for example namespace game, action
         // win, property match and value 5 post match=5 to me/game:win.
         if (requestCode == 52074 && Session.getActiveSession().getPermissions().contains("publish_actions")) {
            final String namespace = helper.pendingAction[0];
            final String action = helper.pendingAction[1];
            final String property = helper.pendingAction[2];
            final String value = helper.pendingAction[3];
            if (FacebookHelper.isSessionOpen()) {
               if (Session.getActiveSession().getPermissions().contains("publish_actions")) {
                  final Bundle params = new Bundle();
                  params.putString(property, value);
                  final Request request = new Request(Session.getActiveSession(), "me/" + namespace + ":" + action, params, HttpMethod.POST);
                  request.setCallback(new NoOpRequestCallbackC());
                  request.executeAsync();
               } else {
                  helper.requestPermission(52074, "publish_actions");
                  helper.pendingAction[0] = namespace;
                  helper.pendingAction[1] = action;
                  helper.pendingAction[2] = property;
                  helper.pendingAction[3] = value;
               }
            }
         }
         // Likes the saved object by posting it as the object parameter to me/og.likes once
         // publish_actions is granted.
         if (requestCode == 52072 && Session.getActiveSession().getPermissions().contains("publish_actions")) {
            final String likeObject = helper.pendingLikeObject;
            if (FacebookHelper.isSessionOpen()) {
               if (Session.getActiveSession().getPermissions().contains("publish_actions")) {
                  final Bundle params = new Bundle();
                  params.putString("object", likeObject);
                  Request.executeBatchAsync(new Request(Session.getActiveSession(), "me/og.likes", params, HttpMethod.POST, new NoOpRequestCallbackD()));
               } else {
                  helper.requestPermission(52072, "publish_actions");
                  helper.pendingLikeObject = likeObject;
               }
            }
         }
         // Games activity is loaded only when both the user and the friends games-activity
         // permissions are present.
         if (requestCode == 52075 && Session.getActiveSession().getPermissions().contains("user_games_activity")
               && Session.getActiveSession().getPermissions().contains("friends_games_activity"))
            helper.loadGamesActivity();
      }
   }

   @Override
   protected void onCreate(final Bundle bundle) {
      super.onCreate(bundle);
      // permitAll lifts every StrictMode thread check, so disk or network work on this thread is
      // not flagged.
      StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
      // The application must be this game's Application subclass; startActivityForResult uses it
      // to build product URLs.
      application = (Application) getApplication();
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      if (controller == null) controller = new ErrorMessageResolver(this);
      AppState.context = getApplicationContext();
      // Runs once per process. It must come before the lobby/match block, which reads
      // AppState.preferences set here.
      if (AppState.notificationManager == null) {
         AppState.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
         AppState.preferences = PreferenceManager.getDefaultSharedPreferences(this);
         // The session restore is queued on AppUtil.handler rather than run inside onCreate.
         AppUtil.handler.post(new OnlineSessionRestorer());
      }
      // Lobby and match screens clear any stored opponent ID and save the user's nickname, Elo and
      // finish rate; with no user the values are Guest, 1500 and 1, and a user without a finish
      // rate stores 1.
      if (this instanceof LobbyActivity || this instanceof MatchActivity)
         AppState.preferences.edit()
            .remove("oppOnlineID")
            .putString("myOnlineNickname", AppState.currentUser != null ? AppState.currentUser.toString() : "Guest")
            .putFloat("myOnlineElo", AppState.currentUser != null ? (float) AppState.currentUser.getElo() : 1500)
            .putFloat("myOnlineFinishRate", AppState.currentUser != null && AppState.currentUser.getFinishRate() != null ? AppState.currentUser.getFinishRate().floatValue() : 1)
            .commit();
      // Registered here and cleared in finish only while the slot still points at this instance.
      if (this instanceof LobbyActivity) AppState.lobbyActivity = this;
      if (this instanceof MatchActivity) AppState.matchActivity = this;
      if (this instanceof MatchResultActivity) AppState.matchResultActivity = this;

      // The helper and its shared reward callback are built by the first activity created; later
      // activities reuse them, with onResume pointing the helper at the current activity.
      if (facebookHelper == null) {
         facebookHelper = new FacebookHelper(this);
         FacebookHelper.sharedCallback = new BackgammonHostReward(this);
      }
   }

   @Override protected void onPause() {
      // Cleared only if this is still the foreground activity, so another activity that already
      // took the slot keeps it.
      if (AppState.foregroundActivity == this) AppState.foregroundActivity = null;
      super.onPause();
      facebookHelper.uiHelper.onPause();
   }
   @Override protected void onResume() {
      super.onResume();
      AppState.foregroundActivity = this;
      facebookHelper.uiHelper.onResume();
      // onActivityResult hands helper.activity to the Facebook session, so the helper must track
      // the resumed activity.
      facebookHelper.activity = this;
   }

   @Override protected void onStart() {
      super.onStart();
      FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
      // Achievements are attached on start and detached on stop, paired with the Flurry session.
      Achievement.attach(this);
   }

   @Override
   protected void onStop() {
      Achievement.detach(this);
      FlurryAgent.onEndSession(this);
      super.onStop();
      facebookHelper.uiHelper.onStop();
   }

   @Override
   public void startActivityForResult(final Intent intent, final int requestCode) {
      // If the intent's data URI yields a product ID, the URI is replaced by the URL the
      // application builds for that product; with no ID or no URL the intent starts unchanged.
      final String productID = AppUtil.productIdFromUri(intent.getData());
      if (productID != null) {
         final String url = application.buildProductUrl(productID);
         if (url != null) intent.setData(Uri.parse(url));
      }
      super.startActivityForResult(intent, requestCode);
   }
}
