/*
 * Read-only list of a match's scoring entries, each row showing the scoring player's picture,
 * name, points and position. Each packed entry holds its points shifted left by one, with the
 * player index in the lowest bit. The constructor sums the entries into per-player totals,
 * getScore and getLeader derive results from those totals, and getView unpacks one entry per row.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.R;

public final class MatchScoreAdapter extends BaseAdapter {

    private final Drawable[] icons;
    private final int[] scores;
    private final String[] names;
    /**
     * Points that end the match; used in place of an entry's points when they are packed as zero.
     */
    private final int totalPoints;
    private final transient LayoutInflater inflater;
    private final transient String pointsSuffix;

    /**
     * Running totals per player, index 0 for player 1 and index 1 for player 2, summed once in the
     * constructor.
     */
    private final int[] pointsPerPlayer = {0, 0};

    public MatchScoreAdapter(Context context, int totalPoints, Drawable[] icons, String[] names, int[] scores) {
        this.totalPoints = totalPoints;
        this.icons = icons;
        this.names = names;
        this.scores = scores;
        // each entry holds the points shifted left by one and the player index in the lowest bit
        for (int s : scores)
            pointsPerPlayer[s & 1] += s >> 1;
        Resources resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The resource text is trimmed and prefixed with one space so it follows the number.
        pointsSuffix = " " + resources.getString(R.string.points).trim();
    }

    public final int getLeader() {
        final int difference = getScore(1) - getScore(2);
        // Returns 1 when player 1 leads, 2 when player 2 leads, and 0 on a tie. For example,
        // scores 5 and 7 give a difference of -2, so the result is 2.
        return difference <= 0 ? difference < 0 ? 2 : difference : 1;
    }

    public final int getScore(int player) {
        // Converts the 1-based player number to a 0-based index.
        player--;
        // When the last raw entry equals the index (a packed value of 0 or 1, meaning zero points
        // for that player), the player is given totalPoints; otherwise the summed total is
        // returned. An empty array skips the check.
        return scores.length - 1 >= 0 && scores[scores.length - 1] == player ? totalPoints : pointsPerPlayer[player];
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final int getCount() {
        return this.scores.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.scores[position];
    }

    @Override
    public final long getItemId(int position) {
        return this.scores[position];
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int entry = this.scores[position];
        // The low bit picks the player: 0 gives player 1 and 1 gives player 2.
        int player = 1 + (entry & 0x1);
        int points = entry >> 1;
        // Zero packed points show the rest needed to reach totalPoints; for example, a total of 7
        // with player 1's sum of 4 shows 3.
        if (points == 0)
            points = this.totalPoints - this.pointsPerPlayer[(player - 1)];
        if (view == null)
            view = this.inflater.inflate(R.layout.match_result_row, null);
        Drawable icon = this.icons[(player - 1)];
        ImageView picture = view.findViewById(R.id.tournament_profile_picture);
        picture.setImageDrawable(icon);
        // A missing icon hides the picture entirely.
        picture.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        ((TextView)view.findViewById(R.id.name)).setText(this.names[(player - 1)]);
        ((TextView)view.findViewById(R.id.score)).setText(points + this.pointsSuffix);
        ((TextView)view.findViewById(R.id.order)).setText(String.valueOf(1 + position));
        return view;
    }

    /**
     * Every row is disabled, so the list only displays results.
     */
    @Override
    public final boolean isEnabled(int position) {
        return false;
    }
}
