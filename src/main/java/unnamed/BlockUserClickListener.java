/*
 * Dialog button handler that adds the match opponent to the current user's block list, hides the
 * block button and shows a confirmation. Any failure is shown instead as a dialog whose message is
 * resolved from the exception.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MatchResultActivity;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class BlockUserClickListener implements DialogInterface.OnClickListener {

    private MatchResultActivity activity;

    public BlockUserClickListener(MatchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            MatchResultActivity.getCurrentUser(activity).blockUser(MatchResultActivity.getOpponent(activity));
            activity.findViewById(R.id.result_block_player2).setVisibility(View.INVISIBLE);
            new YesNoDialog(activity, activity.getString(R.string.User_was_added_to_your_block_list)).show();
        } catch (Exception ex) {
            new YesNoDialog(activity, BaseGameActivity.controller.resolve(ex)).show();
        }
    }
}
