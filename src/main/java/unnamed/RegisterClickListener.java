/*
 * Submit action of the registration dialog: it reads email, nickname and password, may copy the
 * nickname or the email into the login name field, registers through CurrentUser, then shows the
 * success screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ixredex.game.backgammon.samsung.paid.MultiplayerLogin;
import com.ixredex.game.backgammon.samsung.paid.R;

import java.io.IOException;

public final class RegisterClickListener implements View.OnClickListener
{
    private MultiplayerLogin login;
    private Dialog dialog;

    public RegisterClickListener(MultiplayerLogin login, Dialog dialog)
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
            MultiplayerLogin.setEmail(AppUtil.getText(dialog.findViewById(R.id.mutliplayer_login_popup_register_mail)));
            MultiplayerLogin.setUserName(AppUtil.getText(dialog.findViewById(R.id.mutliplayer_login_popup_register_nick)));
            // The nickname fills the field when it is non-empty and the field holds no '@';
            // otherwise the email fills it, if non-empty and the field is blank or holds an '@'.
            // For example, an empty nickname and a blank field put the email there.
            if(MultiplayerLogin.getNameField() != null)
            {
                if(AppUtil.isNotEmpty(MultiplayerLogin.getUserName()) && AppUtil.getText(MultiplayerLogin.getNameField()).indexOf('@') < 0)
                {
                    MultiplayerLogin.getNameField().setText(MultiplayerLogin.getUserName());
                } else
                if(AppUtil.isNotEmpty(MultiplayerLogin.getEmail()) && (!AppUtil.hasText(MultiplayerLogin.getNameField()) || AppUtil.getText(MultiplayerLogin.getNameField()).indexOf('@') >= 0))
                {
                    MultiplayerLogin.getNameField().setText(MultiplayerLogin.getEmail());
                }
            }
            // The password is read only here and passed straight to register; it is not kept in
            // MultiplayerLogin.
            String password = AppUtil.getText(dialog.findViewById(R.id.mutliplayer_login_popup_register_pw));
            CurrentUser.register(MultiplayerLogin.getEmail(), MultiplayerLogin.getUserName(), password);
            // Dismissal and the success screen follow only a register call that did not throw; an
            // IOException keeps the dialog open and shows the resolved error.
            dialog.dismiss();
            MultiplayerLogin.showRegisterSuccess(login);
        }
        catch(IOException ioe)
        {
            new YesNoDialog(login, BaseGameActivity.controller.resolve(ioe)).show();
        }
    }
}
