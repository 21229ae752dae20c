/*
 * Runs a backgammon match screen around a Cocos2d-x GL view. onCreate sizes and places the banner
 * ad from the display metrics, wires up the chat panel and the wake lock, and hands a
 * MatchRenderer to the surface view. The native side is reached through native methods such as
 * sendChatMessage, setAdRemoval and setMatch. Chat messages, dice values from a
 * RandomOrgDiceFetcher buffer, player statistics cached per colour, Flurry events and saved-match
 * files all pass through this activity, and several methods post their work to AppUtil.handler.
 * onResume acquires the wake lock and starts the ad polling loop, and onPause undoes both.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixredex.app.Advertisement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import unnamed.AppState;
import unnamed.LocaleUtil;
import unnamed.AppUtil;
import unnamed.BaseGameActivity;
import unnamed.CallbackUtil;
import unnamed.Callback;
import unnamed.MatchRenderer;
import unnamed.JoinMatchRunnable;
import unnamed.AchievementUnlockRunnable;
import unnamed.ProgressUpdateRunnable;
import unnamed.RandomOrgFallbackRunnable;
import unnamed.ScrollToBottomRunnable;
import unnamed.MatchResultRunnable;
import unnamed.MatchStarter;
import unnamed.AchievementProgressTask;
import unnamed.AdRemovalTask;
import unnamed.ShowAndFocusTask;
import unnamed.HideViewTask;
import unnamed.MatchSaveTask;
import unnamed.RandomOrgDiceFetcher;
import unnamed.FetchListener;
import unnamed.CurrentUser;
import unnamed.PlayerStats;

public final class MatchActivity
extends BaseGameActivity
implements View.OnClickListener, Callback, Runnable, FetchListener {
    /**
     * The fields down to glSurfaceView are set once in onCreate and never reassigned afterwards.
     */
    private transient Application application;
    private transient Resources resources;
    private transient DisplayMetrics displayMetrics;
    private transient String packageName;
    private transient String dataDir;
    private transient SharedPreferences prefs;
    private transient CallbackUtil gameManager;
    private transient Cocos2dxGLSurfaceView glSurfaceView;

    /**
     * Stays null when ad removal is unlocked; onDestroy, onPause, onResume and invoke all treat
     * null as having no banner.
     */
    transient private Advertisement adView;

    /**
     * Created in onCreate only when ads are shown and replaceable through setInterstitialAd;
     * showInterstitial does nothing while it is null.
     */
    private transient Advertisement interstitialAd;
    transient private View chatWindow;
    transient private ScrollView chatScroll;
    transient private ViewGroup chatList;
    transient private TextView chatEdit;
    transient private PowerManager.WakeLock wakeLock;
    /**
     * Created lazily by bufferNumbers; getRandomNumber reads it without a null check, so
     * bufferNumbers has to run before the first dice request.
     */
    transient private RandomOrgDiceFetcher randomBuffer;
    /**
     * A running transcript with a fixed header; each shown message appends a "name: text" line,
     * and the whole string is stored under lastChatlog.
     */
    private transient String chatLog = "\n\nChatlog:";
    /**
     * Cached per colour by getUserForPlayer on first use, from names that MatchCourseActivity
     * writes to preferences.
     */
    private PlayerStats greenPlayer;
    private PlayerStats redPlayer;

    public static ViewGroup getChatList(MatchActivity activity) {
        return activity.chatList;
    }

    public static Advertisement setInterstitialAd(MatchActivity activity, Advertisement ad) {
        activity.interstitialAd = ad;
        return ad;
    }

    public static void showReceivedChatMessage(MatchActivity activity, long timestamp, String name, String text) {
        activity.showChatMessage(timestamp, name, text, Color.WHITE, Gravity.LEFT);
    }

    public static ScrollView getChatScroll(MatchActivity activity) {
        return activity.chatScroll;
    }

    public static Advertisement getInterstitialAd(MatchActivity activity) {
        return activity.interstitialAd;
    }

    public static View getChatWindow(MatchActivity activity) {
        return activity.chatWindow;
    }

    public static TextView getChatEdit(MatchActivity activity) {
        return activity.chatEdit;
    }

    @Override
    public final void onComplete() {
        // Switches the randomOrgNumbers preference off before posting the fallback, so the setting
        // stays off. getRandomNumber also calls this directly when its buffer is empty.
        this.prefs.edit().putBoolean("randomOrgNumbers", false).commit();
        AppUtil.handler.post(new RandomOrgFallbackRunnable(this));
    }

    /**
     * Intercepts only ACTION_DOWN of the back key. It closes an open chat panel first, otherwise
     * forwards the press to the GL view, and returns true in both cases so the activity's default
     * back handling never runs; every other key event goes to super.
     */
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean result;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.chatWindow.getVisibility() == View.VISIBLE) {
                this.chatWindow.setVisibility(View.GONE);
            } else {
                this.glSurfaceView.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
            result = true;
        } else {
            result = super.dispatchKeyEvent(keyEvent);
        }
        return result;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_close:
                this.chatWindow.setVisibility(View.GONE);
                break;
            case R.id.chat_button:
                String messageText = this.chatEdit.getText().toString();
                // Blank input is ignored: nothing is sent, shown or awarded.
                if (AppUtil.isNotBlank(messageText)) {
                    this.chatEdit.setText("");
                    sendChatMessage(messageText);
                    // Own messages are right-aligned in green. Received ones are white and
                    // left-aligned.
                    showChatMessage(System.currentTimeMillis(), AppState.currentUser != null ? AppState.currentUser.toString() : "Me", messageText, 0xffbed05e, Gravity.RIGHT);
                    this.chatEdit.requestFocus();
                    FBAchievements.LETS_TALK.award(this);
                }
        }
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.match);
        this.application = (Application) this.getApplication();
        this.resources = this.getResources();
        this.displayMetrics = this.resources.getDisplayMetrics();
        this.packageName = this.getPackageName();
        this.dataDir = getApplicationInfo().dataDir;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        gameManager = application.getTracker();

        // A screen counts as a tablet when it is at least 1200 dp wide; e.g. density 2.0 and 2560
        // px wide gives 2560 >= 2400, so the 728x90 dp banner is used, 1456x180 px.
        final boolean tablet = this.displayMetrics.widthPixels >= 1200 * this.displayMetrics.density;
        // Heights of exactly 720 px are treated as low resolution, like heights up to 540.
        final boolean hires = this.displayMetrics.heightPixels > 540 && this.displayMetrics.heightPixels != 720;

        final int width = tablet ? 728 : 320;
        final int height = tablet ? 90 : 53;
        final int offset = hires ? 10 : 5;
        final int logH = hires ? 768 : 320;
        final int adWidth = Math.round(width * displayMetrics.density);
        final int adHeight = Math.round(height * displayMetrics.density);
        boolean adRemoved = Product.AD_REMOVAL.isUnlocked();
        if (!adRemoved) {
            this.adView = this.findViewById(R.id.ads);
            this.adView.configure();

            this.interstitialAd = createInterstitialAd();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.adView.getLayoutParams();
            layoutParams.width = adWidth;
            layoutParams.height = adHeight;
            // The margin scales offset from a logical height of logH to the real height; e.g. a
            // 1080 px high (hires) screen gives 10 * 1080 / 768 = 14 px after integer division.
            layoutParams.leftMargin = layoutParams.topMargin = (offset * this.displayMetrics.heightPixels) / logH;
        }
        this.application.migrateSettings();
        this.gameManager.invokeSafely(this);
        this.chatWindow = this.findViewById(R.id.chat_window);
        this.chatScroll = this.findViewById(R.id.chat_scroll);
        this.chatList = this.findViewById(R.id.chat_list);
        this.chatEdit = this.findViewById(R.id.chat_edit);
        this.findViewById(R.id.chat_button).setOnClickListener(this);
        this.findViewById(R.id.chat_close).setOnClickListener(this);
        // No wake lock is created when Build.MANUFACTURER is "bn", so onPause and onResume skip
        // it.
        if (!"bn".equals(Build.MANUFACTURER)) {
            PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
            // Keeps the screen on and bright while the match is in the foreground; it is acquired
            // in onResume and released in onPause.
            this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Backgammon");
        }
        this.prefs.edit().putBoolean("22100010_0001", adRemoved).commit();
        this.setPackageName(this.packageName);
        if (Product.canShowStore()) {
            // Passes the banner width converted into logH units of screen height, plus the margin;
            // e.g. a 640 px banner on a 1080 px high hires screen gives 640 * 768 / 1080 + 10 =
            // 455 + 10 = 465.
            this.setAdRemoval(adWidth * logH / this.displayMetrics.heightPixels + offset);
        } else {
            this.setAdRemoval(3071);
        }
        this.glSurfaceView = this.findViewById(R.id.gl_surfaceview);
        this.glSurfaceView.setTextField((Cocos2dxEditText) findViewById(R.id.textField));
        // The OpenGL ES 2.0 context must be requested before the renderer is set, because
        // GLSurfaceView fixes the context version once its renderer is installed.
        this.glSurfaceView.setEGLContextClientVersion(2);
        this.glSurfaceView.setCocos2dxRenderer(new MatchRenderer(this));
    }

    protected final void onDestroy() {
        // Clearing the shared list makes MatchCourseActivity reload the saves the next time it is
        // created, so a match saved here shows up there.
        MatchCourseActivity.matchList = null;
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (randomBuffer != null) {
            // Detaching the listener means that nothing still holding the buffer calls onComplete
            // on this destroyed activity.
            randomBuffer.listener = null;
        }
        super.onDestroy();
    }

    protected final void onPause() {
        this.glSurfaceView.onPause();
        // Stops the ad polling loop that run reschedules every second.
        AppUtil.handler.removeCallbacks(this);
        if (this.adView != null) {
            this.adView.pause();
        }
        if (this.wakeLock != null) {
            this.wakeLock.release();
        }
        super.onPause();
    }

    protected final void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
            // Starts the polling loop only while a banner exists, since run reads adView without a
            // null check.
            this.run();
        }
        if (this.wakeLock != null) {
            this.wakeLock.acquire();
        }
        this.glSurfaceView.onResume();
    }

    // Widens a 90px high ad view whose width is a multiple of 160 to 728, then checks again on the next pass.
    public final void run() {
        // Descends through exactly three single-child ViewGroups below the banner. Any other shape
        // skips the resize, but the next check is still scheduled.
        final View adWrapper = this.adView.getChildAt(0);
        if (adWrapper instanceof ViewGroup && ((ViewGroup) adWrapper).getChildCount() == 1) {
            final View webViewContainer = ((ViewGroup) adWrapper).getChildAt(0);
            if (webViewContainer instanceof ViewGroup && ((ViewGroup) webViewContainer).getChildCount() == 1) {
                final View webViewWrapper = ((ViewGroup) webViewContainer).getChildAt(0);
                if (webViewWrapper instanceof ViewGroup && ((ViewGroup) webViewWrapper).getChildCount() == 1) {
                    final View webView = ((ViewGroup) webViewWrapper).getChildAt(0);
                    if (webView.getLayoutParams().width % 160 == 0 && webView.getHeight() == 90) {
                        webView.getLayoutParams().width = 728;
                        webView.invalidate();
                        webView.requestLayout();
                    }
                }
            }
        }
        // Reschedules unconditionally, so the loop lasts until onPause removes this callback.
        AppUtil.handler.postDelayed(this, 1000L);
    }

    private void increaseAchievementForKeyBy(String key, float percent) {
        AppUtil.handler.post(new AchievementProgressTask(this, key, percent));
    }

    private String localizedString(String text) {
        if (text != null) {
            // Maps the text to a string resource name: spaces become underscores, dots and
            // question marks are dropped, and colons become $. For example, ": accept doubling"
            // becomes $_accept_doubling and "Doubling accepted." becomes Doubling_accepted.
            int id = resources.getIdentifier(text.replace(' ', '_').replace('.', '?').replace(':', '$').replace("?", ""), "string", packageName);
            if (id != 0) {
                String string = resources.getString(id);
                switch (id) {
                    case R.string.$_accept_doubling:
                    case R.string.$_offer_a_doubling:
                    case R.string.Doubling_accepted:
                        // a text starting with a character from 0x40 to 0x7F gets a leading space
                        if ((string.charAt(0) & ~0x3f) == 64) {
                            string = " " + string;
                        }
                        break;
                    default:
                        break;
                }
                text = string;
            } else if ("OK".equalsIgnoreCase(text)) {
                return resources.getString(android.R.string.ok);
            }
        }
        return text;
    }

    /**
     * Builds the Flurry parameters. Error Code and New Match are added only when given, Connection
     * is always added, preferring Wifi over mobile data when both are available, and Locale is
     * always added.
     */
    private void log(final String type, final Integer error, final Boolean covered) {
        final Map<String, String> params = new HashMap<String, String>(3);
        if (error != null) {
            params.put("Error Code", Integer.toString(error));
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final String connectionType;
        if (networkInfo != null && networkInfo.isAvailable()) {
            connectionType = "Wifi";
        } else {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isAvailable()) {
                connectionType = "Mobile Data";
            } else {
                connectionType = "No Connection";
            }
        }
        params.put("Connection", connectionType);
        params.put("Locale", LocaleUtil.getLocaleTag(this));
        if (covered != null) {
            params.put("New Match", covered.toString());
        }
        FlurryAgent.logEvent(type, params);
    }

    private void logBoardError(final int[] board, final int from, final int to, final int player) {
        final StringBuilder message = new StringBuilder(150).append("Move error - Player: ").append(player).append(", From: ").append(from).append(", To: ").append(to).append(", Board before");
        final int fillerPos = message.length();
        for (int p : board) {
            message.append(p).append(", ");
        }
        message.setCharAt(fillerPos, ':');
        message.toString();
    }

    private void logConnected(final boolean covered) {
        log("Online Match connected", null, covered);
    }

    private void logDisconnect(final int code) {
        log("Online Match disconnected", code, null);
    }

    private void logMatchForfeit() {
        log("Online Match forfeited", null, null);
    }

    private void logScore(final String failure, final String success, final int rows, final double count) {
    }

    private native void sendChatMessage(String chatMessage);

    /**
     * Each message becomes a new TextView under chatList, styled like the input field; scrolling
     * is posted so it runs after the row has been added.
     */
    private void showChatMessage(long timestamp, String name, String text, int color, int gravity) {
        final TextView message = new TextView(this);
        message.setTypeface(this.chatEdit.getTypeface());
        // The size is set in pixels, so the message copies the input's pixel size exactly.
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.chatEdit.getTextSize());
        message.setShadowLayer(3, 3, 3, Color.BLACK);
        message.setTextColor(color);
        message.setGravity(gravity);
        // The header line is the name plus the time formatted as a short time in the default
        // locale, with the message text on the next line.
        message.setText(name + " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(timestamp)) + ")" + "\n" + text);
        this.chatList.addView(message);
        AppUtil.handler.post(new ScrollToBottomRunnable(this));
        this.chatLog = this.chatLog + "\n" + name + ": " + text;
        // The whole growing log is committed to preferences on every message.
        this.prefs.edit().putString("lastChatlog", this.chatLog).commit();
    }

    private void receiveChatMessage(long timestamp, String name, String text) {
        AppUtil.handler.post(new MatchSaveTask(this, timestamp, name, text));
    }

    private void saveOnlineName(final String oppName, final boolean coveredNewMatch, final String oppId) {
        // The result screen reads the opponent back through AppState.getOpponent.
        this.prefs.edit().putString("oppOnlineID", oppId).commit();
    }

    private void showCalculationStart() {
    }

    private void showCalculationStop() {
    }

    private void logStatus(String status) {
    }

    private native void setAdRemoval(int height);

    private void returnToMenu() {
        this.finish();
    }

    private void deleteSaveGame(int matchId) {
        // Removes both the JSON save and the thumbnail for one match id; File.delete just returns
        // false for a file that does not exist.
        new File(this.dataDir, matchId + ".save.json").delete();
        new File(this.dataDir, matchId + ".save.png").delete();
    }

    private void resizeScreenshot(String fileName) {
        // Only a match without a matchID extra counts as a new game. Setting the extra below keeps
        // later saves of the same match from counting it again.
        if (!getIntent().hasExtra("matchID")) {
            application.countNewGame();
            Map<String, String> params = new HashMap<String, String>(3);
            params.put("Opponent", prefs.getString("opponent", null));
            params.put("Mode", prefs.getString("mode", null));
            params.put("Difficulty", Float.toString(prefs.getFloat("difficulty", 0.0f)));
            FlurryAgent.logEvent("New Game", params);
        }
        // the match id is the file name without its ".save.png" suffix
        getIntent().putExtra("matchID", fileName.substring(0, fileName.length() - 9));
        File file = new File(dataDir, fileName);
        Bitmap screenshot = BitmapFactory.decodeFile(file.getPath());
        Bitmap cropped;
        try {
            int width = screenshot.getWidth();
            // Crops the bottom strip of the screenshot with the GL view's aspect ratio; e.g. a
            // 1920 px wide shot of a 1920x1080 view keeps the lowest 1080 rows, and Math.max keeps
            // the top edge at 0 when the shot is shorter.
            int height = glSurfaceView.getHeight() * width / glSurfaceView.getWidth();
            cropped = Bitmap.createBitmap(screenshot, 0, Math.max(0, screenshot.getHeight() - height), width, height);
        } finally {
            screenshot.recycle();
        }
        Bitmap thumbnail;
        try {
            // The 96x64 thumbnail then overwrites the original screenshot file.
            thumbnail = Bitmap.createScaledBitmap(cropped, 96, 64, true);
        } finally {
            cropped.recycle();
        }
        try {
            OutputStream stream = new FileOutputStream(file);
            try {
                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            // A write failure is dropped silently, and the finally block still recycles the
            // thumbnail.
            return;
        } finally {
            thumbnail.recycle();
        }
    }

    private void bufferNumbers() {
        if (randomBuffer == null) {
            randomBuffer = new RandomOrgDiceFetcher("BackgammonGold/2.0/contact@games.example");
        }
        // Points the listener at this activity on every call; onDestroy clears it again.
        randomBuffer.listener = this;
    }

    private void remoteLog(final String errorMessage) {
    }

    private boolean getChatOpen() {
        return chatWindow.getVisibility() == View.VISIBLE;
    }

    private void clearState() {
    }

    private void purchaseNoAds(Object premium) {
        AppUtil.handler.post(new AdRemovalTask(this));
    }

    private void showChat() {
        AppUtil.handler.post(new ShowAndFocusTask(this));
    }

    private void hideChat() {
        AppUtil.handler.post(new HideViewTask(this));
    }

    private void checkFBAchievements() {
        CurrentUser currentUser = AppState.currentUser;
        // SUPER_PLAYER is awarded on each call while logged in. One of the two friend achievements
        // follows, depending on whether the opponent is in the friend list.
        if (currentUser != null && AppState.isLoggedIn()) {
            FBAchievements.SUPER_PLAYER.award(this);
            try {
                if (!currentUser.getFriends().contains(AppState.getOpponent())) {
                    FBAchievements.BUSY_LIZZIE.award(this);
                }
                else {
                    FBAchievements.HAPPY_TOGETHER.award(this);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves dice values from the shared buffer. When fewer than 50 are left and no fetch is
     * running, the unused tail moves to the front and a new fetch starts; e.g. filled 120 and used
     * 100 moves 20 values to index 0, leaving used 0 and filled 20. With nothing left, it calls
     * onComplete and returns a local value from 1 to 6 instead.
     */
    private int getRandomNumber() {
        RandomOrgDiceFetcher buffer = this.randomBuffer;
        int available = buffer.filled - buffer.used;
        // move the remaining numbers to the front and request more when running low
        if (available < 50 && !buffer.running) {
            int start = buffer.used;
            int remaining = buffer.filled - start;
            System.arraycopy(buffer.buffer, start, buffer.buffer, 0, remaining);
            buffer.used -= start;
            buffer.filled -= start;
            buffer.start();
        }
        int number;
        // available was computed before the compaction, which does not change the count of unused
        // values.
        if (available == 0) {
            if (buffer.listener != null) {
                buffer.listener.onComplete();
            }
            number = AppUtil.random.nextInt(6) + 1;
        } else {
            // The post-increment consumes the value, so the next call reads the following slot.
            number = buffer.buffer[buffer.used++];
        }
        return number;
    }

    private void incrementForKey(String key, boolean player) {
        increaseValueForKey(key, player, 1);
    }

    private void add(Achievement achievement, long amount) {
        AppUtil.handler.post(new AchievementUnlockRunnable(achievement, amount));
    }

    private void increaseOfflineXP(int xp) {
        add(Achievement.OFFLINE_EXPERIENCE, xp);
    }

    private void increaseOnlineFinished() {
        add(Achievement.ONLINE_MATCHES_FINISHED, 1L);
    }

    private void increaseOnlineWon() {
        add(Achievement.ONLINE_MATCHES_WON, 1L);
    }

    private void increaseOnlineXP(int xp) {
        add(Achievement.ONLINE_EXPERIENCE, xp);
    }

    private boolean isIphone5() {
        return false;
    }

    /**
     * The interstitial is shown first, then achievements are checked, and the result screen is
     * posted to the handler after them.
     */
    private void finishTournament(final int[] history, final int player) {
        showInterstitial();
        checkFBAchievements();
        AppUtil.handler.post(new MatchResultRunnable(this, history, player));
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            AppUtil.handler.post(new MatchStarter(this));
        }
    }

    private String resolveUserId(String value) {
        // An empty id maps to the empty string without consulting PlayerStats.
        if (value.length() == 0) return "";
        else return PlayerStats.toDisplayName(value);
    }

    private String winPopUpString(final String name, final String type, final int points) {
        // Fills the #name#, #type# and #points# placeholders of the winpopup string.
        return resources.getString(R.string.winpopup).replace("#name#", name).replace("#type#", type).replace("#points#", Integer.toString(points));
    }

    private void showPlayerInfoForUserID(final String playerId) {
        if (AppUtil.isNotBlank(playerId)) {
            AppUtil.handler.post(new JoinMatchRunnable(this, playerId));
        }
    }

    private PlayerStats getUserForPlayer(boolean green) {
        if (green) {
            // Each colour's stats are looked up once per activity from the name stored by
            // MatchCourseActivity, then reused.
            if (greenPlayer == null) greenPlayer = PlayerStats.findOrCreate(prefs.getString("greenPlayerName", null));
            return greenPlayer;
        } else {
            if (redPlayer == null) redPlayer = PlayerStats.findOrCreate(prefs.getString("redPlayerName", null));
            return redPlayer;
        }
    }

    private int getValueForKey(String key, boolean player) {
        return getUserForPlayer(player).getStat(key);
    }

    private void setValueForKey(String key, boolean player, int value) {
        getUserForPlayer(player).setStat(key, value);
    }

    private void updateEloAgainstOpponent(String opponentId, int matchLength, boolean finished) {
        try {
            CurrentUser currentUser = AppState.currentUser;
            if (currentUser != null && AppUtil.isNotBlank(opponentId)) {
                // opponentId must parse as an int. A parse failure lands in the catch below like any
                // other error.
                double diff = currentUser.recordWin(Integer.parseInt(opponentId), matchLength, finished);
                prefs.edit().putFloat("recordedEloGain", (float) diff).commit();
                AppUtil.handler.post(new ProgressUpdateRunnable(currentUser));
            }
        } catch (Exception e) {
            // Any failure, including an opponent id that does not parse, is reported to Flurry
            // instead of interrupting the match.
            FlurryAgent.onError("Lost win.", e.getMessage(), e);
        }
    }

    private void createChat() {
    }

    private void createChat(Object controllerManager) {
    }

    private void increaseValueForKey(String key, boolean player, int amount) {
        // Read-modify-write on the cached player stats; incrementForKey uses an amount of 1.
        setValueForKey(key, player, getValueForKey(key, player) + amount);
    }

    public final native void setMatch(String name);

    private void logOnlineStatus(String status) {
    }

    @Override
    public final void invoke() {
        boolean adsRemoved = Product.AD_REMOVAL.isUnlocked();
        // Restarts only when the banner state disagrees with the purchase: either a banner exists
        // after ads were removed, or there is no banner while ads are still on.
        if (adView == null ^ adsRemoved) {
            finish();
            // Finishing and restarting with the same intent runs onCreate again, which lays out
            // the ads to match.
            startActivity(getIntent());
        }
    }

}
