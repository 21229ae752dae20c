/*
 * Builds a screen of folding sections, one per player, each showing counts and one-decimal
 * percentages for tournaments, rounds, gammons, backgammons, rolls, openings and the columns read
 * by getColumn. onStart rebuilds the whole layout each time it runs and lists the four AI levels
 * first. The static setters let outside code record which statistics and view are active and
 * toggle the clear button; a confirmed clear reloads those statistics and refills that view. The
 * clear button starts disabled, and each change of its enabled state plays an animation.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.widget.FoldingBar;

import java.util.ArrayList;

import unnamed.BaseGameActivity;
import unnamed.PlayerStats;
import unnamed.UserFoldingBar;
import unnamed.YesNoDialog;

/**
 * Displays the statistics details for all players.
 */
public final class UserStatisticsActivity extends BaseGameActivity implements View.OnClickListener
{
	/**
	 * Taken from the clear button in onStart so section headers use the same typeface.
	 */
	private Typeface typeface;

	private LayoutInflater inflater;

	private View clearButton;

	/**
	 * Cache for the resolved constant.
	 */
	private static int textSize;

	/**
	 * Statistics and view refreshed when a clear is confirmed; both must be set through the static
	 * setters before the yes button is handled.
	 */
	private PlayerStats statistics;

	private View statsView;

	/**
	 * Returns its argument, so a caller can store and pass on the view in one expression.
	 */
	public static View setStatsView(final UserStatisticsActivity activity, final View statsView)
	{
		activity.statsView = statsView;
		return statsView;
	}

	/**
	 * Returns the statistics passed in, like setStatsView.
	 */
	public static PlayerStats setStatistics(final UserStatisticsActivity activity, final PlayerStats statistics)
	{
		activity.statistics = statistics;
		return statistics;
	}

	/**
	 * Goes through updateClearButton, so nothing happens unless the enabled state actually
	 * changes.
	 */
	public static void setClearButtonEnabled(final UserStatisticsActivity activity, final boolean enable)
	{
		activity.updateClearButton(enable);
	}

	/**
	 * Formats a decimal for display as a percentage.
	 *
	 * @param rate the decimal to convert, e.g. 123.456.
	 * @return the String, e.g. "123.5".
	 */
	private static String formatPercent(final float rate)
	{
		// Adding 0.05 and then cutting after one decimal rounds half up, e.g. 12.36 becomes about
		// 12.41 and is cut to "12.4", while 12.34 becomes about 12.39 and is cut to "12.3".
		String result = Float.toString(rate + 0.05f); // Round to one decimal digit.
		final int decimal = result.lastIndexOf('.');
		if(decimal >= 0 && decimal + 2 < result.length()) // If more digits follow the decimal point, leave just 1.
		{
			result = result.substring(0, decimal + 2);
		}
		return result;
	}

	/**
	 * Fills the fields of a player's statistics details section with values.
	 *
	 * @param container the view containing all sub-views to initialize.
	 * @param stats the specified statistics.
	 */
	private static void fillStatistics(final View container, final PlayerStats stats)
	{
		// Counts are shown as plain numbers and rates as formatPercent output followed by a
		// percent sign; every view id used here must exist inside container, or findViewById
		// returns null.
		String percent;

		// ELO.
		((TextView)container.findViewById(R.id.elo)).setText(stats.getElo() + ""); //$NON-NLS-1$

		// Tournaments Won.
		((TextView)container.findViewById(R.id.tournament_win_count)).setText(stats.getWonTournaments() + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getWonTournamentRate());
		((TextView)container.findViewById(R.id.tournament_win_ratio)).setText(percent + '%');

		// Tournaments Lost.
		((TextView)container.findViewById(R.id.tournament_loss_count)).setText(stats.getLostTournaments() + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getLostTournamentRate());
		((TextView)container.findViewById(R.id.tournament_loss_ratio)).setText(percent + '%');

		// Rounds Won.
		((TextView)container.findViewById(R.id.round_won_count)).setText(stats.getWonGames() + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getWonGameRate());
		((TextView)container.findViewById(R.id.round_won_ratio)).setText(percent + '%');

		// Rounds Lost.
		((TextView)container.findViewById(R.id.round_loss_count)).setText(stats.getLostGames() + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getLostGameRate());
		((TextView)container.findViewById(R.id.round_loss_ratio)).setText(percent + '%');

		// Gammons Won.
		((TextView)container.findViewById(R.id.gammon_won_count)).setText(stats.getWonGammons() + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getWonGammonRate());
		((TextView)container.findViewById(R.id.gammon_won_ratio)).setText(percent + '%');

		// Gammons Lost.
		((TextView)container.findViewById(R.id.gammon_loss_count)).setText(stats.getLostGammons() + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getLostGammonRate());
		((TextView)container.findViewById(R.id.gammon_loss_ratio)).setText(percent + '%');

		// Backgammons Won.
		((TextView)container.findViewById(R.id.backgammon_win_count)).setText(stats.getWonBackgammons() + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getWonBackgammonRate());
		((TextView)container.findViewById(R.id.backgammon_win_ratio)).setText(percent + '%');

		// Backgammons Lost.
		((TextView)container.findViewById(R.id.backgammon_loss_count)).setText(stats.getLostBackgammons() + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getLostBackgammonRate());
		((TextView)container.findViewById(R.id.backgammon_loss_ratio)).setText(percent + '%');

		// Score.
		((TextView)container.findViewById(R.id.round_score_average)).setText(stats.getPointsRatio() + ""); //$NON-NLS-1$

		// Rolls.
		((TextView)container.findViewById(R.id.roll_count)).setText(stats.getRolls() + ""); //$NON-NLS-1$
		((TextView)container.findViewById(R.id.pip_total)).setText(stats.getPip() + ""); //$NON-NLS-1$
		((TextView)container.findViewById(R.id.pip_average)).setText(stats.getPipPerRoll() + ""); //$NON-NLS-1$

		// Openings.
		((TextView)container.findViewById(R.id.begin_count)).setText(stats.getWonOpeningRolls() + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getOpeningWinRate());
		((TextView)container.findViewById(R.id.begin_ratio)).setText(percent + '%');

		// Doubles.
		((TextView)container.findViewById(R.id.double_count)).setText(stats.getColumn(1) + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getRate(1));
		((TextView)container.findViewById(R.id.double_ratio)).setText(percent + '%');

		((TextView)container.findViewById(R.id.two_doubles_count)).setText(stats.getColumn(2) + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getRate(2));
		((TextView)container.findViewById(R.id.two_doubles_ratio)).setText(percent + '%');

		((TextView)container.findViewById(R.id.three_doubles_count)).setText(stats.getColumn(3) + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getRate(3));
		((TextView)container.findViewById(R.id.three_doubles_ratio)).setText(percent + '%');

		((TextView)container.findViewById(R.id.four_doubles_count)).setText(stats.getColumn(4) + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getRate(4));
		((TextView)container.findViewById(R.id.four_doubles_ratio)).setText(percent + '%');

		((TextView)container.findViewById(R.id.five_doubles_count)).setText(stats.getColumn(5) + ""); //$NON-NLS-1$
		percent = formatPercent(stats.getRate(5));
		((TextView)container.findViewById(R.id.five_doubles_ratio)).setText(percent + '%');
	}

	/**
	 * Adds statistics details taken from a player to the display.
	 *
	 * @param name the player's name.
	 * @param stats the player's statistics.
	 */
	private void addStatisticsSection(final String name, final PlayerStats stats)
	{
		// Header.
		final TextView label = new TextView(this);
		label.setTextColor(Color.WHITE);
		// Uses the static textSize, so onStart must have set it before any section is added.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UserStatisticsActivity.textSize);
		label.setText(name);
		label.setTypeface(this.typeface);

		// Detail section content.
		final ArrayList<View> contents = new ArrayList<>();
		// Inflated with no parent because the view is handed to the folding bar as content.
		View content = this.inflater.inflate(R.layout.user_stat, null);
		UserStatisticsActivity.fillStatistics(content, stats);
		contents.add(content);

		// Folding Bar section.
		final FoldingBar section = new UserFoldingBar(this, this);
		section.setTag(stats);
		section.setToggleBackground(this.getResources().getDrawable(R.drawable.bar_above));
		section.setHandleBackground(this.getResources().getDrawable(R.drawable.bar_ear2));
		section.setLabel(label);
		section.setBarBackground(this.getResources().getDrawable(R.drawable.bar_ear));
		section.setContents(contents);
		section.rebuild();

		((ViewGroup)this.findViewById(R.id.folding_stats)).addView(section);
	}

	private void updateClearButton(final boolean enable)
	{
		// Skipping an unchanged state keeps the animation from replaying, e.g. disabling an
		// already disabled button does nothing.
		if(this.clearButton.isEnabled() != enable)
		{
			this.clearButton.setEnabled(enable);

			this.clearButton.startAnimation(AnimationUtils.loadAnimation(this, enable ? R.anim.enable : R.anim.disable));
		}
	}

	@Override
	public final void onClick(final View view)
	{
		switch(view.getId())
		{
		case R.id.clear:
			// The dialog's yes listener is this activity; the R.id.yes case below performs the
			// reset.
			final YesNoDialog dialog = new YesNoDialog(this, R.string.Reset_Statistics_for_this_User, R.string.Do_you_realy_want_to_reset_the_statistics_from_this_user);
			dialog.setYesListener(this);
			dialog.show();
			return;
		case R.id.edit:
			// Opens player management; this screen stays underneath and is rebuilt in onStart when
			// the user returns.
			this.startActivity(new Intent(this, UserListActivity.class));
			return;
		case R.id.yes:
			// Reloads the active statistics, refills the view registered through setStatsView and
			// disables the clear button until something enables it again.
			this.statistics.reload();
			UserStatisticsActivity.fillStatistics(this.statsView, this.statistics);
			this.updateClearButton(false);
			return;
		default:
			// ignore other buttons
			return;
		}
	}

	@Override
	protected final void onStart()
	{
		super.onStart();

		// Replacing the content view on each start gives a fresh folding_stats container, so
		// returning to the screen rebuilds the sections rather than appending to old ones.
		this.setContentView(R.layout.user_stats);

		this.inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.typeface = ((TextView)this.findViewById(R.id.clear)).getTypeface();
		UserStatisticsActivity.textSize = (int)this.getResources().getDimension(R.dimen.text_medium);

		// Insert the AI statistics first, then those of all users.
		final PlayerStats[] players = PlayerStats.loadAll(true, true);
		this.addStatisticsSection(this.getString(R.string.AI) + ' ' + this.getString(R.string.Easy), players[players.length - 4]);
		this.addStatisticsSection(this.getString(R.string.AI) + ' ' + this.getString(R.string.Medium), players[players.length - 3]);
		this.addStatisticsSection(this.getString(R.string.AI) + ' ' + this.getString(R.string.Hard), players[players.length - 2]);
		this.addStatisticsSection(this.getString(R.string.AI) + ' ' + this.getString(R.string.Expert), players[players.length - 1]);
		// Users are labeled by their toString.
		for(int index = 0; index < players.length - 4; ++index)
		{
			this.addStatisticsSection(players[index].toString(), players[index]);
		}

		// clearButton is only set here, after all sections are built, and ends up disabled through
		// updateClearButton.
		this.clearButton = this.findViewById(R.id.clear);
		this.clearButton.setOnClickListener(this);
		this.findViewById(R.id.edit).setOnClickListener(this);
		this.updateClearButton(false);
	}
}
