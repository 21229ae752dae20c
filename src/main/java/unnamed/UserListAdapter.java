package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.List;

/**
 * Tags link each row: the row and its delete button point to the name editor, the editor to the
 * name label, and the label to its PlayerStats. At most one editor is open at a time.
 */
public final class UserListAdapter extends ArrayAdapter<PlayerStats> implements View.OnClickListener, TextView.OnEditorActionListener {

    private transient TextView editField;

    public UserListAdapter(Context context, List<PlayerStats> list) {
        super(context, R.layout.user_row, R.id.name, list);
    }

    /**
     * Modes: 0 shows an error and keeps editing on a bad name; 1 tries the rename and closes
     * anyway; 2 discards the edit; 3 renames without touching the label. Returns true once no
     * editor is open.
     */
    private boolean commitEdit(int paramInt) {
        boolean bool = (this.editField == null) ? true : false;
        if (!bool) {
            final TextView localTextView = this.editField;
            final TextView localTextView2 = (TextView) localTextView.getTag();
            final PlayerStats playerStats = (PlayerStats) localTextView2.getTag();
            final String str = String.valueOf(localTextView.getText());
            final int resourceId;
            if (paramInt == 2) {
                resourceId = 0;
            } else {
                if (!AppUtil.hasText(str)) {
                    resourceId = R.string.Please_set_your_name_first;
                } else if (!playerStats.rename(str)) {
                    resourceId = R.string.name_exists;
                } else {
                    // Mode 3 runs when the row is being rebound to another player, so the label
                    // must not get this name.
                    if (paramInt != 3) {
                        localTextView2.setText(str);
                    }
                    resourceId = 0;
                }
            }
            // Only mode 0 keeps the editor open on error. The other modes drop a rejected name
            // silently.
            if ((paramInt == 0) && (resourceId != 0)) {
                new YesNoDialog(getContext(), resourceId).show();
            } else {
                // 8 and 0 are GONE and VISIBLE: the editor is hidden and the label shown again.
                localTextView.setVisibility(8);
                localTextView2.setVisibility(0);
                this.editField = null;
                bool = true;
            }
        }
        return bool;
    }

    /**
     * Returns true only if nothing was being edited. Otherwise it closes the open editor and
     * returns false.
     */
    public final boolean finishEditing() {
        final boolean bool;
        if (editField == null)
            bool = true;
        else
            bool = false;
        if (!bool)
            commitEdit(1);
        return bool;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        final View localView = super.getView(paramInt, paramView, paramViewGroup);
        final PlayerStats localPlayerStats = getItem(paramInt);
        final View name = localView.findViewById(R.id.name);
        final EditText nameEdit = (EditText) localView.findViewById(R.id.name_edit);
        final View edit = localView.findViewById(R.id.edit);
        final View delete = localView.findViewById(R.id.delete);
        // A recycled row may hold the open editor for another player. It is settled before
        // retagging, so the rename reaches the right player.
        if ((nameEdit == editField) && (name.getTag() != localPlayerStats))
            commitEdit(3);
        name.setTag(localPlayerStats);
        nameEdit.setTag(name);
        nameEdit.setOnEditorActionListener(this);
        localView.setTag(nameEdit);
        // Only human players can be renamed by clicking their row.
        if (localPlayerStats.isHuman()) {
            localView.setOnClickListener(this);
        } else {
            localView.setOnClickListener(null);
        }
        edit.setVisibility(localPlayerStats.isHuman() ? 0 : View.GONE);
        delete.setTag(nameEdit);
        delete.setOnClickListener(this);
        return localView;
    }

    @Override
    public final void onClick(View paramView) {
        final TextView localTextView = (TextView) paramView.getTag();
        final TextView name = (TextView) localTextView.getTag();
        final PlayerStats playerStats = (PlayerStats) name.getTag();
        final String str = String.valueOf(name.getText());
        final boolean ifEditing = this.editField == localTextView;
        switch (paramView.getId()) {
            default:
                // Clicking the row being edited commits it. Clicking another row closes any open
                // editor first, then opens this one with the current name.
                if (ifEditing) {
                    commitEdit(0);
                } else {
                    commitEdit(1);
                    name.setVisibility(8);
                    localTextView.setText(str);
                    localTextView.setVisibility(0);
                    this.editField = localTextView;
                }
                break;
            case R.id.delete:
                YesNoDialog localYesNoDialog = new YesNoDialog(getContext(), R.string.Delete_User, R.string.Do_you_realy_want_to_delete_this_user);
                localYesNoDialog.getWindow().setLayout((int) paramView.getResources().getDimension(R.dimen.multiplayer_dialog_width), (int) paramView.getResources().getDimension(R.dimen.multiplayer_dialog_singeline_height));
                ((LinearLayout.LayoutParams) localYesNoDialog.findViewById(R.id.prompt).getLayoutParams()).weight = 1.0F;
                ((LinearLayout.LayoutParams) localYesNoDialog.findViewById(R.id.prompt).getLayoutParams()).gravity = 80;
                // The dialog carries the same editor, so its yes click resolves the same player
                // through the tag chain.
                localYesNoDialog.setTag(localTextView);
                localYesNoDialog.setYesListener(this);
                localYesNoDialog.show();
                break;
            case R.id.yes:
                if (playerStats.delete()) {
                    // If this row was being edited, the edit is discarded before the row is
                    // removed. Otherwise the row is removed and any other open editor is closed.
                    if (ifEditing) {
                        commitEdit(2);
                        remove(playerStats);
                    } else {
                        remove(playerStats);
                        commitEdit(1);
                    }
                }
                break;
        }
    }

    @Override
    public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        // Acts on an IME action (no key event) or on key down. Returning true when the commit fails
        // keeps the editor open.
        return (paramKeyEvent == null || paramKeyEvent.getAction() == 0) && (!commitEdit(0));
    }
}
