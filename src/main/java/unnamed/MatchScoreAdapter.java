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

/**
 * Lists score entries, each packed as points times two plus the player index. For example, 7 is 3
 * points for player 2.
 */
public final class MatchScoreAdapter extends BaseAdapter {

    private final Drawable[] icons;
    private final int[] scores;
    private final String[] names;
    private final int totalPoints;
    private final transient LayoutInflater inflater;
    private final transient String pointsSuffix;

    private final int[] pointsPerPlayer = {0, 0};

    /**
     * Sums each player's points up front. For entries {6, 5}, player 1 gets three and player 2
     * gets two.
     */
    public MatchScoreAdapter(Context context, int totalPoints, Drawable[] paramArrayOfDrawable, String[] names, int[] scores) {
        this.totalPoints = totalPoints;
        this.icons = paramArrayOfDrawable;
        this.names = names;
        this.scores = scores;
        // each entry holds the points shifted left by one and the player index in the lowest bit
        for (int s : scores)
            pointsPerPlayer[s & 1] += s >> 1;
        Resources resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pointsSuffix = " " + resources.getString(R.string.points).trim();
        String totalPointsSuffix = " " + resources.getString(R.string.total_points).trim();
    }

    /**
     * Returns 1 or 2 for the player who is ahead, or 0 on a tie.
     */
    public final int getLeader() {
        final int k = getScore(1) - getScore(2);
        return k <= 0 ? k < 0 ? 2 : k : 1;
    }

    public final int getScore(int paramInt) {
        // Players are numbered 1 and 2 but stored at index 0 and 1.
        paramInt--;
        // If the last entry carries zero points for this player, that player is credited the full
        // total instead of the sum.
        return scores.length - 1 >= 0 && scores[scores.length - 1] == paramInt ? totalPoints : pointsPerPlayer[paramInt];
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Rows are display only, and isEnabled agrees, so none can be clicked.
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
        View localView = convertView;
        int i = this.scores[position];
        int j = 1 + (i & 0x1);
        int k = i >> 1;
        // A zero-point entry shows what the player still lacks to reach the total. For example, a
        // total of 5 with 2 summed shows 3.
        if (k == 0)
            k = this.totalPoints - this.pointsPerPlayer[(j - 1)];
        String str = this.pointsSuffix;
        if (localView == null)
            localView = this.inflater.inflate(R.layout.match_result_row, null);
        Drawable icon = this.icons[(j - 1)];
        ImageView picture = (ImageView) localView.findViewById(R.id.tournament_profile_picture);
        picture.setImageDrawable(icon);
        // Rows without an icon drop the picture, so the name takes its space.
        picture.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        ((TextView)localView.findViewById(R.id.name)).setText(this.names[(j - 1)]);
        ((TextView)localView.findViewById(R.id.score)).setText(k + str);
        ((TextView)localView.findViewById(R.id.order)).setText(String.valueOf(1 + position));
        return localView;
    }

    @Override
    public final boolean isEnabled(int paramInt) {
        return false;
    }
}
