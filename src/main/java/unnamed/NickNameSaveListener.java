/*
 * Save action of the nickname dialog: it reads the text of the dialog's nickname field, hands it
 * to the login screen's login provider, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerLogin;
import com.ixredex.game.backgammon.samsung.paid.R;

public final class NickNameSaveListener implements View.OnClickListener
{
    private MultiplayerLogin login;
    private Dialog dialog;

    public NickNameSaveListener(MultiplayerLogin login, Dialog dialog)
    {
        super();
        this.login = login;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The field is looked up in the dialog's own view tree, not in the login activity.
        String nickname = AppUtil.getText(dialog.findViewById(R.id.mutliplayer_login_popup_nick_name));
        MultiplayerLogin.getLoginProvider(login).setNickName(nickname);
        dialog.dismiss();
    }
}
