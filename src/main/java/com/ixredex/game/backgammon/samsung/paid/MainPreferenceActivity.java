/*
 * Links each stored game option to a widget through resource entry names. When loading, radio ids
 * such as player_2_iq_expert are built from stored values; when saving, the suffix of the checked
 * id's name is parsed back into a value. Controls that need a purchase carry a Product tag.
 * onTouch blocks touches on locked ones, opens the store and remembers the view in pendingView.
 * invoke later replays the click if the purchase went through and refreshes the buy buttons and
 * option visibility. The tournament choice also shows or hides the doubling cube row through
 * onCheckedChanged.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.AppUtil;
import unnamed.BaseGameActivity;
import unnamed.Callback;
import unnamed.CallbackUtil;
import unnamed.CheckableGroup;
import unnamed.ThemeOptionAdapter;

/**
 * Options screen. Controls are filled from the default SharedPreferences in onCreate and written
 * back only in finish(). Locked options send the user to the store and are re-checked in
 * invoke.
 */
public final class MainPreferenceActivity extends BaseGameActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, Callback {
    // Applies the visibility to the view and to the sibling placed right before it
    private static void setVisibilityWithSibling(View view, int visibility)
    {
        // The sibling is the child one index before the view in the same parent, such as a label.
        // Callers must pass a view whose parent is a ViewGroup and which has a view placed before
        // it.
        view.setVisibility(visibility);

        ViewGroup parent = (ViewGroup) view.getParent();
        View sibling = parent.getChildAt(AppUtil.indexOfChild(parent, view) - 1);

        sibling.setVisibility(visibility);
    }

    private transient Resources       resources;
    private transient RadioGroup      iqGroup;
    private transient CompoundButton  expertIqButton;
    private transient RadioGroup      tournamentGroup;
    private transient RadioGroup      speedGroup;
    private transient RadioGroup      volumeGroup;
    private transient Gallery         designGallery;
    private transient ThemeOptionAdapter designAdapter;
    private transient CompoundButton  tutorButton;
    private transient CompoundButton  doublingCubeButton;
    private transient CompoundButton  possibleMovesButton;
    private transient CompoundButton  automaticMovesButton;
    private transient CompoundButton  webRollButton;
    private transient CompoundButton  liveDiceButton;
    private transient CompoundButton  confirmTurnButton;
    private transient CompoundButton  blackTileButton;
    private transient CompoundButton  whiteTileButton;
    private transient CheckableGroup  tileColorGroup;
    private transient CheckableGroup  layoutGroup;
    private transient SharedPreferences preferences;
    private transient Application     backgammonApp;
    /**
     * Taken from the Application in onCreate; onStart hands this activity to it as a Callback.
     */
    private transient CallbackUtil    sessionTracker;
    private transient String          packageName;
    /**
     * Set in onTouch when the store is opened for a locked control, then read and cleared in
     * invoke.
     */
    private transient View pendingView;

    public MainPreferenceActivity()
    {
        super();
    }

    @Override
    public final void invoke()
    {
        // A remembered view means the store was opened for it. If its Product is now purchased,
        // performClick applies the choice the user tried to make. In either case the view is
        // cleared, so it is replayed at most once.
        if (pendingView != null) {
            Product product = (Product) pendingView.getTag();

            if (product.isPurchased()) {
                pendingView.performClick();
            }

            pendingView = null;
        }

        // The expert option and the view before it stay shown while the product is owned or still
        // for sale, and are hidden otherwise.
        setVisibilityWithSibling(expertIqButton, Product.EXPERT.isPurchased() || Product.EXPERT.isPurchasable() ? View.VISIBLE : View.GONE);

        // The buy button is visible only while EXPERT can be bought and is not yet owned.
        if (Product.EXPERT.isPurchased() || !Product.EXPERT.isPurchasable()) {
            findViewById(R.id.buy_difficulty).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buy_difficulty).setVisibility(View.VISIBLE);
        }

        // Makes the theme gallery rebind its items after a possible purchase.
        designAdapter.notifyDataSetChanged();

        // For the tutor, the button's parent row and the view before that row are toggled, not the
        // button itself.
        setVisibilityWithSibling((View) tutorButton.getParent(), Product.TUTOR.isPurchased() || Product.TUTOR.isPurchasable() ? View.VISIBLE : View.GONE);

        if (Product.TUTOR.isPurchased() || !Product.TUTOR.isPurchasable()) {
            findViewById(R.id.buy_tutor).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buy_tutor).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void finish()
    {
        // Every option is read from the current control state into one editor and committed at the
        // end, before super.finish closes the screen.
        SharedPreferences.Editor editor = preferences.edit();
        // Reused in turn for the gallery position, the stored theme index and the checked radio
        // ids.
        int resourceId;

        editor.putBoolean("tutorEnabled", tutorButton.isChecked());
        editor.putBoolean("doublingDiceEnabled", doublingCubeButton.isChecked());
        editor.putBoolean("showPossibleMovesEnabled", possibleMovesButton.isChecked());
        editor.putBoolean("automaticMovesEnabled", automaticMovesButton.isChecked());
        editor.putBoolean("randomOrgNumbers", webRollButton.isChecked());
        editor.putBoolean("liveDiceEnabled", liveDiceButton.isChecked());
        editor.putBoolean("confirmTurnEnabled", confirmTurnButton.isChecked());

        resourceId = designGallery.getSelectedItemPosition();

        // A theme the adapter reports as disabled is not saved. The previously stored theme is
        // kept, and the gallery jumps back to it.
        if (designAdapter.isEnabled(resourceId)) {
            // Gallery positions differ from stored indexes because the adapter is reordered in
            // onCreate; toStorageIndex maps a position back.
            resourceId = ThemeOptionAdapter.toStorageIndex(resourceId);

            editor.putInt("theme", resourceId);
        } else {
            resourceId = preferences.getInt("theme", 0);

            designGallery.setSelection(ThemeOptionAdapter.toDisplayIndex(resourceId), true);
        }

        {
            Map<String, String> flurryEventParams = new HashMap<String, String>(1);

            // Both branches leave the stored theme index in resourceId, so that is the value
            // logged.
            flurryEventParams.put("Design", "Design :" + resourceId);
            FlurryAgent.logEvent("Design", flurryEventParams);
        }

        resourceId = iqGroup.getCheckedRadioButtonId();

        // The entry name, e.g. player_2_iq_expert, loses its prefix and is upper-cased to EXPERT.
        // The noise of that Computer constant is stored as the difficulty, and onCreate reverses
        // this with fromNoise. A suffix that matches no constant makes valueOf throw.
        editor.putFloat("difficulty", Computer.valueOf(resources.getResourceEntryName(resourceId).substring("player_2_iq_".length()).toUpperCase(Locale.ENGLISH)).getNoise());

        resourceId = tournamentGroup.getCheckedRadioButtonId();

        String tournamentDurationText = resources.getResourceEntryName(resourceId);
        // Takes the text after the last underscore, so tournament_duration_1 gives 1. The suffix
        // inf fails to parse and is stored as 0. For 0, onCreate looks up tournament_duration_0
        // and falls back to the inf button when no such id exists.
        String tournamentDurationValueText = tournamentDurationText.substring(tournamentDurationText.lastIndexOf('_') + 1);
        int tournamentDuration;

        try {
            tournamentDuration = Integer.parseInt(tournamentDurationValueText);
        } catch (NumberFormatException e) {
            tournamentDuration = 0;
        }

        editor.putInt("tournament", tournamentDuration);

        resourceId = speedGroup.getCheckedRadioButtonId();

        String speedText = resources.getResourceEntryName(resourceId);
        String speedValueText = speedText.substring(speedText.lastIndexOf('_') + 1);

        try {
            // speed_75 gives 75 / 100F = 0.75. A suffix that is not a number leaves the stored
            // speed as it was.
            editor.putFloat("gameSpeed", Integer.parseInt(speedValueText) / 100F);
        } catch (NumberFormatException e) {
        }

        resourceId = volumeGroup.getCheckedRadioButtonId();

        String volumeText = resources.getResourceEntryName(resourceId);
        String volumeValueText = volumeText.substring(volumeText.lastIndexOf('_') + 1);

        try {
            // volume_50 gives 0.5. A suffix that is not a number keeps the old stored volume.
            editor.putFloat("volume", Integer.parseInt(volumeValueText) / 100F);
        } catch (NumberFormatException e) {
        }

        // A checked white tile is stored as true, and onCreate checks the white button for true.
        editor.putBoolean("player1IsGreenPlayer", whiteTileButton.isChecked());

        resourceId = layoutGroup.getCheckedId();

        // layout_classic is stored as classic. onCreate adds the layout_ prefix again to find the
        // id.
        String modeText = resources.getResourceEntryName(resourceId).substring("layout_".length());

        editor.putString("mode", modeText);
        // commit writes synchronously, so the values are stored before the activity closes.
        editor.commit();

        super.finish();
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (group.getId()) {
        case R.id.tournament_duration:
            // Choosing tournament_duration_1 hides the doubling cube row and the view before it;
            // any other duration shows them.
            setVisibilityWithSibling((ViewGroup) doublingCubeButton.getParent(), checkedId == R.id.tournament_duration_1 ? View.GONE : View.VISIBLE);

            break;
        }
    }

    @Override
    public final void onClick(View view)
    {
        // Both buy buttons share this listener, and onCreate attaches it only to the ones left
        // visible.
        if (view == findViewById(R.id.buy_difficulty)) {
            Product.EXPERT.purchase();
        }

        if (view == findViewById(R.id.buy_tutor)) {
            Product.TUTOR.purchase();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View contentView = getLayoutInflater().inflate(R.layout.main_prefs, null);

        setContentView(contentView);

        // Every TextView in the inflated tree that has a tag gets the tag's text appended to its
        // label.
        for (TextView textView : AppUtil.findChildrenOfType(contentView, TextView.class)) {
            if (textView.getTag() != null) {
                textView.setText(textView.getText() + textView.getTag().toString());
            }
        }

        {
            Map<String, String> flurryEventParams = new HashMap<String, String>(1);

            flurryEventParams.put("View", "Options");
            FlurryAgent.logEvent("Views", flurryEventParams);
        }

        packageName = getPackageName();
        resources = getResources();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        backgammonApp = (Application) getApplication();
        sessionTracker = backgammonApp.getTracker();
        iqGroup = (RadioGroup)       findViewById(R.id.player_2_iq);
        expertIqButton = (CompoundButton)       findViewById(R.id.player_2_iq_expert);
        tournamentGroup = (RadioGroup)       findViewById(R.id.tournament_duration);
        speedGroup = (RadioGroup)       findViewById(R.id.speed);
        volumeGroup = (RadioGroup)       findViewById(R.id.volume);
        designGallery = (Gallery)           findViewById(R.id.design);
        tutorButton = (CompoundButton)  findViewById(R.id.move_rating);
        doublingCubeButton = (CompoundButton)  findViewById(R.id.doublingcube);
        possibleMovesButton = (CompoundButton) findViewById(R.id.hints_visible);
        automaticMovesButton = (CompoundButton) findViewById(R.id.move_auto);
        webRollButton = (CompoundButton) findViewById(R.id.roll_web);
        liveDiceButton = (CompoundButton) findViewById(R.id.roll_real);
        confirmTurnButton = (CompoundButton) findViewById(R.id.move_prompt);
        blackTileButton = (CompoundButton) findViewById(R.id.tile_color_black);
        whiteTileButton = (CompoundButton) findViewById(R.id.tile_color_white);
        tileColorGroup = new CheckableGroup(new CompoundButton[] { blackTileButton, whiteTileButton });
        layoutGroup = new CheckableGroup(this, R.id.layout_classic, R.id.layout_nackgammon);

        // When owned or not for sale, the button is hidden. Otherwise it keeps its layout
        // visibility and gets the click listener.
        if (Product.EXPERT.isPurchased() || !Product.EXPERT.isPurchasable()) {
            findViewById(R.id.buy_difficulty).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buy_difficulty).setOnClickListener(this);
        }

        if (Product.TUTOR.isPurchased() || !Product.TUTOR.isPurchasable()) {
            findViewById(R.id.buy_tutor).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buy_tutor).setOnClickListener(this);
        }

        backgammonApp.resetLockedSettings();
        // The Product tags are read by onTouch and invoke to find which purchase
        // guards each control.
        expertIqButton.setTag(Product.EXPERT);
        expertIqButton.setOnTouchListener(this);

        // reorderThemeOption changes the adapter order, so gallery positions go through
        // toDisplayIndex and toStorageIndex.
        designAdapter = ThemeOptionAdapter.reorderThemeOption(new ThemeOptionAdapter(this));

        designGallery.setAdapter(designAdapter);
        designGallery.setOnItemClickListener(this);
        tutorButton.setTag(Product.TUTOR);
        tutorButton.setOnTouchListener(this);

        // The height is compared in dp. For example, 1280 px at density 2 is 640 dp, which is over
        // 550, so the spacing becomes 20 px.
        if (getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().density > 550) {
            designGallery.setSpacing((int) (10 * getResources().getDisplayMetrics().density));
        }

        // The listener is attached before the stored duration is checked below, so the doubling
        // cube row starts out matching it.
        tournamentGroup.setOnCheckedChangeListener(this);

        designGallery.setSelection(ThemeOptionAdapter.toDisplayIndex(preferences.getInt("theme", 0)));
        tutorButton.setChecked(preferences.getBoolean("tutorEnabled", false));
        doublingCubeButton.setChecked(preferences.getBoolean("doublingDiceEnabled", false));
        possibleMovesButton.setChecked(preferences.getBoolean("showPossibleMovesEnabled", false));
        automaticMovesButton.setChecked(preferences.getBoolean("automaticMovesEnabled", false));
        webRollButton.setChecked(preferences.getBoolean("randomOrgNumbers", false));
        liveDiceButton.setChecked(preferences.getBoolean("liveDiceEnabled", false));
        confirmTurnButton.setChecked(preferences.getBoolean("confirmTurnEnabled", false));

        {
            float difficulty = preferences.getFloat("difficulty", 0);
            int    resourceId;

            // The stored noise is turned back into a Computer constant whose lower-case name
            // completes the id, e.g. EXPERT becomes player_2_iq_expert.
            resourceId = resources.getIdentifier("player_2_iq_" + Computer.fromNoise(difficulty).name().toLowerCase(Locale.ENGLISH), "id", packageName);
            iqGroup.check(resourceId);

            String tournamentDurationText = Integer.toString(preferences.getInt("tournament", 0));

            resourceId = resources.getIdentifier("tournament_duration_" + tournamentDurationText, "id", packageName);

            // getIdentifier returns 0 when no id has that name.
            if (resourceId == 0) {
                resourceId = R.id.tournament_duration_inf;
            }

            tournamentGroup.check(resourceId);

            float speed = preferences.getFloat("gameSpeed", 0.5F);

            // The stored speed snaps to the nearest of five buttons, using midpoints as
            // thresholds. For example, 0.8 is not ≥ 0.875 but is ≥ 0.625, giving speed_75.
            // Likewise, 0.2 is above 0.175 and ≤ 0.375, giving speed_25. The 0.5 default gives
            // speed_50.
            if (speed >= 0.875) {
                resourceId = R.id.speed_100;
            } else if (speed >= 0.625) {
                resourceId = R.id.speed_75;
            } else if (speed <= 0.175) {
                resourceId = R.id.speed_10;
            } else if (speed <= 0.375) {
                resourceId = R.id.speed_25;
            } else {
                resourceId = R.id.speed_50;
            }

            speedGroup.check(resourceId);

            float volume = preferences.getFloat("volume", 0.5F);

            // Only an exact 0 or 1 selects an end button; any other value, including the 0.5
            // default, selects 50.
            if (volume == 0) {
                resourceId = R.id.volume_0;
            } else if (volume == 1) {
                resourceId = R.id.volume_100;
            } else {
                resourceId = R.id.volume_50;
            }

            volumeGroup.check(resourceId);

            if (preferences.getBoolean("player1IsGreenPlayer", false)) {
                resourceId = R.id.tile_color_white;
            } else {
                resourceId = R.id.tile_color_black;
            }

            tileColorGroup.check(resourceId);

            String modeText = "layout_" + preferences.getString("mode", "");

            resourceId = resources.getIdentifier(modeText, "id", packageName);

            // An unknown mode, or none stored, gives no matching id and falls back to classic.
            if (resourceId == 0) {
                resourceId = R.id.layout_classic;
            }

            layoutGroup.check(resourceId);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Tapping a theme only calls the adapter. The selected theme itself is saved from the
        // gallery selection in finish.
        designAdapter.promptPurchase(position);
    }

    @Override
    protected final void onStart()
    {
        super.onStart();
        // Runs each time the screen becomes visible, including on return from the store.
        sessionTracker.invokeSafely(this);
    }

    @Override
    protected final void onStop()
    {
        super.onStop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Only views that are not buttons, or buttons that are unchecked, are gated. Touching an
        // option that is already checked passes through untouched.
        if (! (view instanceof CompoundButton) || ! ((CompoundButton) view).isChecked()) {
            if (view.getTag() instanceof Product) {
                Product product = (Product) view.getTag();

                // For a locked product, ACTION_DOWN opens the store and remembers the view for
                // invoke. Returning true consumes every event of the gesture, so the control never
                // toggles.
                if (! product.isUnlocked()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Product.launchStore(this);

                        pendingView = view;
                    }

                    return true;
                }

                // When unlocked, ACTION_UP calls the product's showTrialWarning, and returning
                // false lets the control handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    product.showTrialWarning(this);
                }
            }
        }

        return false;
    }
}
