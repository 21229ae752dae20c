/*
 * Submit action of the password-reset dialog: it stores the entered email in MultiplayerLogin, may
 * copy it into the login name field, asks CurrentUser to reset the password, then confirms with a
 * message dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerLogin;
import com.ixredex.game.backgammon.samsung.paid.R;

import java.io.IOException;

public final class PasswordResetClickListener implements View.OnClickListener
{
    private MultiplayerLogin login;
    private Dialog dialog;

    public PasswordResetClickListener(MultiplayerLogin login, Dialog dialog)
    {
        super();
        this.login = login;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            MultiplayerLogin.setEmail(AppUtil.getText(dialog.findViewById(R.id.mutliplayer_login_popup_reset_name)));
            // The email replaces the name field only when the field exists, the email is non-empty
            // and the field is blank or already holds an '@'; a field reading a plain username is
            // kept.
            if(MultiplayerLogin.getNameField() != null && AppUtil.isNotEmpty(MultiplayerLogin.getEmail()) && (!AppUtil.hasText(MultiplayerLogin.getNameField()) || AppUtil.getText(MultiplayerLogin.getNameField()).indexOf('@') >= 0))
            {
                MultiplayerLogin.getNameField().setText(MultiplayerLogin.getEmail());
            }
            CurrentUser.resetPassword(MultiplayerLogin.getEmail());
            // Reached only if resetPassword returns without IOException; on failure the reset
            // dialog stays open and the resolved error is shown.
            dialog.dismiss();
            (new YesNoDialog(login, R.string.Please_check_your_emails_now_for_your_new_password)).show();
        }
        catch(IOException ioe)
        {
            new YesNoDialog(login, BaseGameActivity.controller.resolve(ioe)).show();
        }
    }
}
