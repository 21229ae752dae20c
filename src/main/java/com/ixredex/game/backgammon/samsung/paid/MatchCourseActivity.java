/*
 * Sets up the screen shown before a match. It offers the latest or an older saved match, depending
 * on how many saves exist, and a folding New game bar that holds the player names and the opponent
 * choice. Pressing start writes the names, the opponent type and the green/red assignment to the
 * default preferences that MatchActivity reads, then opens MatchActivity and finishes. The static
 * matchList is loaded once and shared, and MatchActivity.onDestroy clears it so that the next
 * visit reloads it.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppUtil;
import unnamed.BaseGameActivity;
import unnamed.YesNoDialog;
import unnamed.SavedMatch;
import unnamed.FoldingBarExpandTask;
import unnamed.PlayerStats;
import unnamed.CheckableGroup;
import unnamed.SelectionListener;

public final class MatchCourseActivity extends BaseGameActivity implements View.OnClickListener, TextView.OnEditorActionListener, SelectionListener {
    /**
     * Loaded on the first onCreate and kept across visits until MatchActivity clears it; index 0
     * is opened as the latest match.
     */
    static List<SavedMatch> matchList;
    private transient SharedPreferences prefs;
    private View prefsView;
    private transient CheckableGroup speciesGroup;
    private transient View startButton;
    private transient AutoCompleteTextView player1Name;
    private transient AutoCompleteTextView player2Name;

    @Override
    public final void onSelectionChanged(int speciesButton) {
        // Only the human option enables the second name field, and the animation plays only when
        // the state actually changes.
        boolean human = speciesButton == R.id.player_2_species_human;
        if (this.player2Name.isEnabled() != human) {
            this.player2Name.setEnabled(human);
            this.player2Name.setFocusable(human);
            this.player2Name.setFocusableInTouchMode(human);
            this.player2Name.setClickable(human);
            this.player2Name.startAnimation(AnimationUtils.loadAnimation(this, human ? R.anim.enable : R.anim.disable));
        }
    }

    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result from the match list, started with request code 0, closes this screen too.
        if (resultCode == Activity.RESULT_OK) {
            this.finish();
        }
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.tournamentStart:
                boolean human = this.player2Name.isEnabled();
                String name1 = AppUtil.textOf(this.player1Name);
                // For a computer opponent, the name comes from the stored difficulty, which
                // defaults to 0 when none is set.
                String name2 = human ? AppUtil.textOf(this.player2Name) : 
                    Computer.fromNoise(this.prefs.getFloat("difficulty", 0.0f)).toStorageString();
                if (AppUtil.isNotBlank(name1) && AppUtil.isNotBlank(name2)) {
                    Resources resources = this.getResources();
                    SharedPreferences.Editor editor = this.prefs.edit();
                    editor.putString("player1Name", name1);
                    // A computer name is not stored as player2Name, so the last human name is kept
                    // for next time.
                    if (human) {
                        editor.putString("player2Name", name2);
                    }
                    // Keeps the part of the checked id's entry name after the 17-character prefix
                    // player_2_species_, so player_2_species_human stores "human"; onCreate
                    // rebuilds the id from the same prefix.
                    editor.putString("opponent", resources.getResourceEntryName(this.speciesGroup.getCheckedId()).substring(17));
                    // Player 1 plays green unless player1IsGreenPlayer is false; MatchActivity
                    // looks up player stats by these colour keys.
                    boolean player1IsGreen = this.prefs.getBoolean("player1IsGreenPlayer", true);
                    editor.putString("greenPlayerName", player1IsGreen ? name1 : name2);
                    editor.putString("redPlayerName", player1IsGreen ? name2 : name1);
                    editor.commit();
                    this.startActivity(new Intent(this, MatchActivity.class));
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                } else {
                    YesNoDialog dialog = new YesNoDialog(this, R.string.Please_set_your_name_first);
                    // The prompt's weight of 1 lets it fill the fixed-size dialog.
                    dialog.getWindow().setLayout((int) this.getResources().getDimension(R.dimen.multiplayer_dialog_width), (int) this.getResources().getDimension(R.dimen.multiplayer_dialog_singeline_height));
                    ((LinearLayout.LayoutParams) dialog.findViewById(R.id.prompt).getLayoutParams()).
                            weight = 1.0f;
                    dialog.show();
                }
                break;
            case R.id.latestmatch:
                // Reachable only when the list is non-empty, since onCreate hides this button when
                // there are no saves.
                MatchCourseActivity.matchList.get(0).openMatch(this);
                this.finish();
                break;
            case R.id.oldmatch:
                this.startActivityForResult(new Intent(this, MatchListActivity.class), 0);
                break;
        }
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returning false leaves every editor action to the default handling.
        return false;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.match_course);
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("View", "Pre Start");
        FlurryAgent.logEvent("Views", params);
        if (MatchCourseActivity.matchList == null) {
            MatchCourseActivity.matchList = SavedMatch.loadSaves(this);
        }
        // Fall-through: no saves hides both buttons, one save hides only the older-matches button,
        // and two or more show both.
        switch (MatchCourseActivity.matchList.size()) {
            case 0:
                findViewById(R.id.latestmatch).setVisibility(View.GONE);
                // Fall-through.
            case 1:
                findViewById(R.id.oldmatch).setVisibility(View.GONE);
        }
        final FoldingBar newMatch = this.findViewById(R.id.newmatch);
        final TextView newMatchTag = new TextView(this);
        newMatchTag.setTextColor(Color.WHITE);
        newMatchTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.text_medium));
        newMatchTag.setText(getString(R.string.New_game));
        newMatchTag.setTypeface(((TextView) findViewById(R.id.latestmatch)).getTypeface());
        this.prefsView = this.getLayoutInflater().inflate(R.layout.match_prefs, null);
        final List<View> newMatchContents = new ArrayList<View>();
        newMatchContents.add(this.prefsView);
        newMatch.setToggleBackground(getResources().getDrawable(R.drawable.bar_above));
        newMatch.setHandleBackground(getResources().getDrawable(R.drawable.bar_ear2));
        newMatch.setLabel(newMatchTag);
        newMatch.setBarBackground(getResources().getDrawable(R.drawable.bar_ear));
        newMatch.setContents(newMatchContents);
        newMatch.setClickable(false);
        newMatch.rebuild();
        AppUtil.handler.postDelayed(new FoldingBarExpandTask(newMatch), 100L);
        this.findViewById(R.id.oldmatch).setOnClickListener(this);
        this.findViewById(R.id.latestmatch).setOnClickListener(this);
        params = new HashMap<String, String>(1);
        params.put("View", "Start Settings");
        FlurryAgent.logEvent("Views", params);
        String packageName = this.getPackageName();
        Resources resources = this.getResources();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.player1Name = this.prefsView.findViewById(R.id.player_1_name);
        this.player2Name = this.prefsView.findViewById(R.id.player_2_name);
        this.startButton = this.findViewById(R.id.tournamentStart);
        this.speciesGroup = new CheckableGroup(this.prefsView, R.id.player_2_species_human, R.id.player_2_species_computer);
        PlayerStats[] users = PlayerStats.loadAll(false, false);
        // With no stored users the adapter is null, so the name fields offer no suggestions.
        ArrayAdapter<PlayerStats> autoComplete = users.length == 0 ? null : new ArrayAdapter<PlayerStats>(this, R.layout.user_name_dropdown, users);
        this.player1Name.setAdapter(autoComplete);
        this.player1Name.setOnEditorActionListener(this);
        this.speciesGroup.setListener(this);
        this.player2Name.setAdapter(autoComplete);
        this.player2Name.setOnEditorActionListener(this);
        this.player1Name.setText(this.prefs.getString("player1Name", ""));
        this.player2Name.setText(this.prefs.getString("player2Name", ""));
        int speciesId = resources.getIdentifier("player_2_species_" + this.prefs.getString("opponent", ""), "id", packageName);
        // A missing or unknown opponent value resolves to id 0 and falls back to the computer
        // option; e.g. "human" finds player_2_species_human.
        this.speciesGroup.check(speciesId == 0 ? R.id.player_2_species_computer : speciesId);
        this.startButton.setOnClickListener(this);
    }
}
