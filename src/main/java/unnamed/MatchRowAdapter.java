/*
 * List adapter that shows saved matches, one row each, with a screenshot, both player names, a
 * date label and both players' pip counts. The base adapter inflates the row layout and fills the
 * datetime text, and getView then sets all four views itself.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.List;

public final class MatchRowAdapter extends ArrayAdapter<SavedMatch> {
    public MatchRowAdapter(Context context, List<SavedMatch> list) {
        super(context, R.layout.match_row, R.id.datetime, list);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, since every view is set below; only a new row needs
        // the base adapter to inflate it.
        if (convertView == null)
            convertView = super.getView(position, convertView, parent);

        SavedMatch match = getItem(position);
        ((ImageView) convertView.findViewById(R.id.screenshot)).setImageBitmap(match.getScreenshot());
        ((TextView) convertView.findViewById(R.id.names)).setText(match.getPlayerName(1) + " vs " + match.getPlayerName(2));
        ((TextView) convertView.findViewById(R.id.datetime)).setText(match.getDateLabel());
        ((TextView) convertView.findViewById(R.id.pips)).setText(match.getPip(1) + "/" + match.getPip(2));

        return convertView;
    }
}
