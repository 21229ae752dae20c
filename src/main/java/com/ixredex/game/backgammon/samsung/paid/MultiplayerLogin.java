/*
 * Runs the multiplayer sign-in screen: one click handler sends Facebook, Google and Amazon logins
 * to a LoginNetwork provider, opens the email, registration and password-reset dialogs, and
 * handles the guest and help choices. Results arrive through the AuthCallback methods; the email
 * login calls onSuccess directly, and onSuccess stores the user in AppState and opens
 * MultiplayerGame. Typed names and emails are kept in static fields so they carry over between the
 * email, register and reset dialogs. The static activeLogin reference, set in onResume and cleared
 * in onPause, gates the Facebook token entry point, and onActivityResult passes results back to
 * the chosen provider.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.Session;

import unnamed.AppState;
import unnamed.AppUtil;
import unnamed.AuthCallback;
import unnamed.BaseGameActivity;
import unnamed.CancelDialogListener;
import unnamed.CloseDialogListener;
import unnamed.CurrentUser;
import unnamed.DismissDialogListener2;
import unnamed.FontApplier;
import unnamed.HideDialogListener;
import unnamed.InvitePoller;
import unnamed.LoginNetwork;
import unnamed.NickNameSaveListener;
import unnamed.PasswordResetClickListener;
import unnamed.PlayerStatsCallback;
import unnamed.RegisterClickListener;
import unnamed.YesNoDialog;

/**
 * The multiplayer login screen.
 */
public class MultiplayerLogin extends BaseGameActivity implements View.OnClickListener, AuthCallback {
	/** Static reference to the active login screen. */
	private static MultiplayerLogin activeLogin;
	/** Currently active login provider. */
	private LoginNetwork loginProvider;
	/** Email dialog. */
	private static Dialog emailDialog;
	/** Name field. */
	private static TextView nameField;

	/** Email supplied in dialog. */
	private static String email;
	/** Name supplied in dialog. */
	private static String userName;

	@Override
	public void onClick(View view) {
		try {
			// The name field is read on every click, before the switch, so the register, reset and
			// login branches see the latest text. Text containing '@' is kept as the email and
			// anything else as the user name, while empty text leaves both unchanged.
			String nameOrEmail = AppUtil.getText(nameField);
			if (AppUtil.isNotEmpty(nameOrEmail)) {
				if (nameOrEmail.indexOf('@') >= 0) {
					email = nameOrEmail;
				}
				else {
					userName = nameOrEmail;
				}
			}
			switch (view.getId()) {
				case R.id.multiplayer_login_facebook:
					// Facebook login
					loginProvider = LoginNetwork.FACEBOOK;
					// The chosen provider is remembered so onActivityResult can forward its
					// result, and this activity is passed both as the context and as the
					// AuthCallback.
					loginProvider.connect(this, this);
					break;
                case R.id.multiplayer_login_google:
                    // Google login
                    loginProvider = LoginNetwork.GOOGLE;
                    loginProvider.connect(this, this);
                    break;
                case R.id.multiplayer_login_amazon:
                    // Amazon login
                    loginProvider = LoginNetwork.AMAZON;
                    loginProvider.connect(this, this);
                    break;
				case R.id.multiplayer_login_email:
					// show Mail dialog
					emailDialog = new Dialog(this);
					new FontApplier(emailDialog).apply("sui generis rg.ttf");

					emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					emailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					emailDialog.setContentView(R.layout.multiplayer_login_dialog);
					emailDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					// nameField is static and refers to this dialog's field until the exit button
					// or a completed login clears it; it is prefilled with the user name if one is
					// set, else with the email.
					nameField = emailDialog.findViewById(R.id.mutliplayer_login_popup_name);
					nameField.setText(AppUtil.isNotEmpty(userName) ? userName : email);
					emailDialog.findViewById(R.id.mutliplayer_login_popup_forgot).setOnClickListener(this);
					emailDialog.findViewById(R.id.mutliplayer_login_popup_register).setOnClickListener(this);
					emailDialog.findViewById(R.id.mutliplayer_login_popup_login).setOnClickListener(this);
					emailDialog.findViewById(R.id.mutliplayer_login_popup_exit).setOnClickListener(this);
					emailDialog.show();
					break;
				case R.id.mutliplayer_login_popup_register:
					// show register dialog
					Dialog dialog = new Dialog(this);
					new FontApplier(dialog).apply("sui generis rg.ttf");

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.multiplayer_login_dialog_register);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					((TextView) dialog.findViewById(R.id.mutliplayer_login_popup_register_mail)).setText(email);
					((TextView) dialog.findViewById(R.id.mutliplayer_login_popup_register_nick)).setText(userName);
					dialog.findViewById(R.id.mutliplayer_login_popup_register_register).setOnClickListener(
							new RegisterClickListener(this, dialog));
					dialog.findViewById(R.id.mutliplayer_login_popup_register_cancel).setOnClickListener(
							new CancelDialogListener(dialog));
					dialog.show();
					break;
				case R.id.mutliplayer_login_popup_login:
					// Email and password login
					onSuccess(CurrentUser
							.login(nameOrEmail, AppUtil.getText(emailDialog.findViewById(R.id.mutliplayer_login_popup_pw))));
					emailDialog.dismiss();
					emailDialog = null;
					nameField = null;
					break;
				case R.id.mutliplayer_login_popup_forgot:
					// display password recover code box
					dialog = new Dialog(this);
					new FontApplier(dialog).apply("sui generis rg.ttf");

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.multiplayer_login_dialog_forgotpw);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					((TextView) dialog.findViewById(R.id.mutliplayer_login_popup_reset_name)).setText(email);
					dialog.findViewById(R.id.mutliplayer_login_popup_reset_reset).setOnClickListener(
							new PasswordResetClickListener(this, dialog));
					dialog.findViewById(R.id.mutliplayer_login_popup_reset_cancel).setOnClickListener(
							new DismissDialogListener2(dialog));
					dialog.show();
					break;
				case R.id.mutliplayer_login_popup_exit:
					// close email dialog
					emailDialog.dismiss();
					emailDialog = null;
					nameField = null;
					break;
				case R.id.multiplayer_login_guest:
					// continue as guest
					InvitePoller.stopPolling();
					Editor editor = AppState.preferences.edit();
					editor.remove("myOnlineID");
					editor.remove("loginAccessToken");
					// commit writes synchronously, so the removals are saved before the lobby
					// starts.
					editor.commit();
					AppState.currentUser = null;
					startActivity(new Intent(this, LobbyActivity.class));
					break;
				case R.id.multiplayer_login_help:
					// help
					startActivity(new Intent(this, ManualActivity.class));
					break;
			}
		}
		catch (Exception exc) {
			// Any exception from a branch, including a failed email login, is turned into a
			// message by controller.resolve and shown in a YesNoDialog.
			new YesNoDialog(this, controller.resolve(exc)).show();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are ignored until a provider button has been pressed, because loginProvider
        // starts out null.
        if (loginProvider != null) {
            loginProvider.handleResult(this, requestCode, resultCode, data);
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiplayer_login);
		// A user who is already signed in is sent straight to MultiplayerGame; this screen still
		// wires its buttons and is not finished.
		if (AppState.currentUser != null) {
			startActivity(new Intent(MultiplayerLogin.this, MultiplayerGame.class));
		}
		findViewById(R.id.multiplayer_login_facebook).setOnClickListener(this);
        findViewById(R.id.multiplayer_login_amazon).setOnClickListener(this);
		findViewById(R.id.multiplayer_login_google).setOnClickListener(this);
		findViewById(R.id.multiplayer_login_email).setOnClickListener(this);
		findViewById(R.id.multiplayer_login_guest).setOnClickListener(this);
		findViewById(R.id.multiplayer_login_help).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		activeLogin = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		activeLogin = this;
		super.onResume();
	}

	/**
	 * Static entry point for the Facebook callback.
	 */
	public static void loginWithFacebookToken() {
		// Acts only while a login screen is in the foreground. The stats callback is created once
		// and reused on later logins, the token is copied from the active Facebook session, and
		// any pending name is cleared before loginWithToken is called with null.
		if (activeLogin != null) {
			if (LoginNetwork.FACEBOOK.statsCallback == null) {
				LoginNetwork.FACEBOOK.statsCallback = new PlayerStatsCallback();
			}
			LoginNetwork.FACEBOOK.token = Session.getActiveSession().getAccessToken();
			LoginNetwork.FACEBOOK.pendingName = null;
			LoginNetwork.FACEBOOK.loginWithToken(null);
		}
	}

	/**
	 * Callback for open registration report dialog.
	 */
	public static void showRegisterSuccess(MultiplayerLogin activity) {
		Dialog dialog = new Dialog(activity);
		new FontApplier(dialog).apply("sui generis rg.ttf");

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.multiplayer_register_succes);
		dialog.getWindow()
			.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.findViewById(R.id.mutliplayer_register_succes_ok).setOnClickListener(new CloseDialogListener(dialog));
		dialog.show();
	}

	/**
	 * Gets the email login name field.
	 */
	public static TextView getNameField() {
		return nameField;
	}

	/**
	 * Sets the email address.
	 */
	public static String setEmail(String email) {
		// Returns the stored value so callers can assign it and use it in one expression.
		MultiplayerLogin.email = email;
		return email;
	}

	/**
	 * Sets the user name.
	 */
	public static String setUserName(String userName) {
		MultiplayerLogin.userName = userName;
		return userName;
	}

	/**
	 * Gets the active login provider.
	 */
	public static LoginNetwork getLoginProvider(MultiplayerLogin activity) {
		return activity.loginProvider;
	}

	/**
	 * Gets the current user name.
	 */
	public static String getUserName() {
		return userName;
	}

	/**
	 * Gets the current email address.
	 */
	public static String getEmail() {
		return email;
	}

	@Override
	public final void onError(Exception exc) {
		// error code 3001 leads to the nickname dialog
		boolean nickRequired;
		if (exc == null) {
			nickRequired = false;
		}
		else {
			String message = exc.getMessage();
			// A null exception or a null message takes the generic error path; a message such as
			// "x (3001)" matches, while "(3001)" with no leading space does not.
			nickRequired = message == null ? false : message.endsWith(" (3001)");
		}
		if (nickRequired) {
			// Open nickname dialog
			Dialog dialog = new Dialog(this);
			new FontApplier(dialog).apply("sui generis rg.ttf");

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.multiplayer_login_dialog_nick);
			dialog.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.findViewById(R.id.mutliplayer_login_popup_nick_ok).setOnClickListener(
				new NickNameSaveListener(this, dialog));
			dialog.findViewById(R.id.mutliplayer_login_popup_nick_cancel)
				.setOnClickListener(new HideDialogListener(dialog));
			dialog.show();
		}
		else {
			// All other errors, including a null exception, go through controller.resolve and are
			// shown in a YesNoDialog.
			new YesNoDialog(this, controller.resolve(exc)).show();
		}
	}

	@Override
	public final void onSuccess(CurrentUser user) {
		// The user is stored before MultiplayerGame starts, because that screen reads
		// AppState.currentUser in its loadData.
		AppState.setCurrentUser(user);
		startActivity(new Intent(MultiplayerLogin.this, MultiplayerGame.class));
	}
}
