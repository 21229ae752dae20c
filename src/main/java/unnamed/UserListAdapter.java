/*
 * List adapter for player stats rows that lets a human player be renamed in place and deleted
 * after confirmation. Only one row can be edited at a time, and editField holds that row's editor.
 * View tags link each row's parts: the row and delete button point to the editor, the editor to
 * the label, and the label to the stats. commitEdit validates or closes the open edit in one of
 * several modes, and clicks, editor actions, row recycling and finishEditing all go through it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.List;

public final class UserListAdapter extends ArrayAdapter<PlayerStats> implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Editor of the row being renamed, or null when no edit is open.
     */
    private transient TextView editField;

    public UserListAdapter(Context context, List<PlayerStats> list) {
        super(context, R.layout.user_row, R.id.name, list);
    }

    /**
     * Mode 0 validates and, on failure, keeps the editor open with an error dialog. Mode 1
     * validates but closes either way. Mode 2 closes without saving. Mode 3 saves without updating
     * the label. Returns true when no edit is left open.
     */
    private boolean commitEdit(int mode) {
        boolean closed = this.editField == null;
        if (!closed) {
            final TextView editor = this.editField;
            final TextView label = (TextView) editor.getTag();
            final PlayerStats playerStats = (PlayerStats) label.getTag();
            final String newName = String.valueOf(editor.getText());
            final int resourceId;
            // Mode 2 skips both validation and the rename.
            if (mode == 2) {
                resourceId = 0;
            } else {
                if (!AppUtil.hasText(newName)) {
                    resourceId = R.string.Please_set_your_name_first;
                } else if (!playerStats.rename(newName)) {
                    resourceId = R.string.name_exists;
                } else {
                    // Mode 3 leaves the label alone because the recycled row is being bound to
                    // another player.
                    if (mode != 3) {
                        label.setText(newName);
                    }
                    resourceId = 0;
                }
            }
            // Only mode 0 shows an error and keeps the edit open; in mode 1, for example, an empty
            // name is dropped silently and the editor closes.
            if ((mode == 0) && (resourceId != 0)) {
                new YesNoDialog(getContext(), resourceId).show();
            } else {
                // The editor is hidden and the label shown again.
                editor.setVisibility(View.GONE);
                label.setVisibility(View.VISIBLE);
                this.editField = null;
                closed = true;
            }
        }
        return closed;
    }

    /**
     * Returns true only when nothing was being edited. An open edit is committed in mode 1, which
     * closes it even if invalid, and false is returned.
     */
    public final boolean finishEditing() {
        final boolean notEditing = editField == null;
        if (!notEditing)
            commitEdit(1);
        return notEditing;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final View row = super.getView(position, convertView, parent);
        final PlayerStats player = getItem(position);
        final View name = row.findViewById(R.id.name);
        final EditText nameEdit = (EditText) row.findViewById(R.id.name_edit);
        final View edit = row.findViewById(R.id.edit);
        final View delete = row.findViewById(R.id.delete);
        // A recycled row whose editor is open but which now shows a different player has its edit
        // committed first, so the editor is not left open on the wrong player.
        if ((nameEdit == editField) && (name.getTag() != player))
            commitEdit(3);
        name.setTag(player);
        // Tags are reset on every bind because recycled rows still carry the previous player's
        // links.
        nameEdit.setTag(name);
        nameEdit.setOnEditorActionListener(this);
        row.setTag(nameEdit);
        // Only human players can be opened for renaming by clicking the row.
        if (player.isHuman()) {
            row.setOnClickListener(this);
        } else {
            row.setOnClickListener(null);
        }
        edit.setVisibility(player.isHuman() ? View.VISIBLE : View.GONE);
        // The delete button reaches the editor through its tag, as the row does, so onClick can
        // follow the same chain.
        delete.setTag(nameEdit);
        delete.setOnClickListener(this);
        return row;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's tag must hold the row's editor; from it onClick reaches the label and
        // then the stats.
        final TextView editor = (TextView) view.getTag();
        final TextView name = (TextView) editor.getTag();
        final PlayerStats playerStats = (PlayerStats) name.getTag();
        final String currentName = String.valueOf(name.getText());
        final boolean isEditing = this.editField == editor;
        switch (view.getId()) {
            // A second click on the open row commits it in mode 0. A click on another row first
            // closes any open edit in mode 1, then opens this row's editor with the current name.
            default:
                if (isEditing) {
                    commitEdit(0);
                } else {
                    commitEdit(1);
                    name.setVisibility(View.GONE);
                    editor.setText(currentName);
                    editor.setVisibility(View.VISIBLE);
                    this.editField = editor;
                }
                break;
            case R.id.delete:
                YesNoDialog dialog = new YesNoDialog(getContext(), R.string.Delete_User, R.string.Do_you_realy_want_to_delete_this_user);
                // Sizes the confirmation dialog from dimension resources and pushes its prompt to
                // the bottom of the remaining space.
                dialog.getWindow().setLayout((int) view.getResources().getDimension(R.dimen.multiplayer_dialog_width), (int) view.getResources().getDimension(R.dimen.multiplayer_dialog_singeline_height));
                ((LinearLayout.LayoutParams) dialog.findViewById(R.id.prompt).getLayoutParams()).weight = 1.0F;
                ((LinearLayout.LayoutParams) dialog.findViewById(R.id.prompt).getLayoutParams()).gravity = Gravity.BOTTOM;
                dialog.setTag(editor);
                // Confirming calls back into this onClick, where it is handled by the yes case.
                dialog.setYesListener(this);
                dialog.show();
                break;
            case R.id.yes:
                // Nothing changes when the delete fails.
                if (playerStats.delete()) {
                    // If the deleted player is the one being edited, the edit is discarded in mode
                    // 2 before the row is removed. Otherwise the row is removed first and any
                    // other open edit is closed in mode 1.
                    if (isEditing) {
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

    /**
     * After a successful commit the editor closes and false is returned, so the action falls
     * through to the default handling.
     */
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Acts on an IME action (no key event) or on key down. Returning true when the commit fails
        // keeps the editor open.
        return (event == null || event.getAction() == KeyEvent.ACTION_DOWN) && (!commitEdit(0));
    }
}
