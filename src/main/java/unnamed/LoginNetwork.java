package unnamed;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.ixredex.app.FacebookHelper;
import com.ixredex.game.backgammon.samsung.paid.MultiplayerLogin;

import java.util.Locale;

/**
 * Signs in to the game server with the token of a social network. A new account answers error
 * 3001, and the login is then repeated with the nickname the user chose.
 */
public enum LoginNetwork {
	FACEBOOK {
		@Override
		public void connect(final MultiplayerLogin login, final AuthCallback callback) {
			this.callback = callback;
			if (FacebookHelper.isSessionOpen()) {
				MultiplayerLogin.loginWithFacebookToken();
			} else {
				BaseGameActivity.facebookHelper.openSession();
			}
		}
	},
	GOOGLE {
		@Override
		public void connect(final MultiplayerLogin login, final AuthCallback callback) {
			this.callback = callback;
			login.startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null), PICK_ACCOUNT);
		}

		@Override
		public void handleResult(final MultiplayerLogin login, final int requestCode, final int resultCode, final Intent data) {
			if (requestCode == PICK_ACCOUNT && resultCode == Activity.RESULT_OK) {
				credential = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			}
			// After the account pick and after the user's consent the token is fetched again.
			if ((requestCode == PICK_ACCOUNT || requestCode == 6293119) && resultCode == Activity.RESULT_OK && credential != null) {
				AppUtil.backgroundHandler.post(new TokenFetchTask(this, login, (String) credential));
			}
		}
	},
	AMAZON {
		@Override
		public void connect(final MultiplayerLogin login, final AuthCallback callback) {
			this.callback = callback;
			step = 0;
			authManager = new AmazonAuthorizationManager(login, Bundle.EMPTY);
			authManager.authorize(scopes, Bundle.EMPTY, new AmazonAuthListener(this));
		}
	};

	private static final int PICK_ACCOUNT = 6293118;
	private static final String[] scopes = {"profile"};

	public AuthCallback callback;
	/** Told of a successful login besides callback. */
	public AuthCallback statsCallback;
	/** The network's token of the signed-in user. */
	public String token;
	/** What the token is fetched with, e.g. the account name. */
	public Object credential;
	public String pendingName;
	int step;
	AmazonAuthorizationManager authManager;

	/** Starts signing in; the outcome reaches callback on the main thread. */
	public abstract void connect(MultiplayerLogin login, AuthCallback callback);

	public void handleResult(final MultiplayerLogin login, final int requestCode, final int resultCode, final Intent data) {
	}

	/** Logs in with token, and with the nickname when one is given. */
	public void loginWithToken(final String nickname) {
		AppUtil.backgroundHandler.post(new StringCallTask(this, nickname));
	}

	public void setNickName(final String nickname) {
		loginWithToken(nickname);
	}

	/** Logs in to the game server on the calling thread. */
	public void continueLogin(final String nickname) {
		try {
			final CurrentUser user = new CurrentUser(new ApiRequest("/social_login").addParam("network", name().toLowerCase(Locale.US))
					.addParam("token", token).addParam("nickname", nickname).post());
			if (statsCallback != null) {
				AppUtil.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						statsCallback.onSuccess(user);
					}
				});
			}
			if (callback != null) {
				AppUtil.mainHandler.post(new SuccessNotifyTask(this, user));
			}
		} catch (final Exception error) {
			if (callback != null) {
				AppUtil.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(error);
					}
				});
			}
		}
	}

	/** The Amazon login step before this call: 0 after authorizing, then 1 after the token. */
	static int advanceStep(final LoginNetwork network) {
		return network.step++;
	}

	static AmazonAuthorizationManager getAuthManager(final LoginNetwork network) {
		return network.authManager;
	}

	static String[] getScopes(final LoginNetwork network) {
		return scopes;
	}
}
