/*
 * Handles Amazon login results for a LoginNetwork. Errors go straight to its callback and a cancel
 * does nothing. On success it either asks the auth manager for a token or, once the token arrives,
 * stores it and resumes the login.
 */
package unnamed;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;

public final class AmazonAuthListener implements AuthorizationListener {
	private LoginNetwork network;

	public AmazonAuthListener(LoginNetwork network) {
		this.network = network;
	}

	@Override
	public final void onCancel(Bundle bundle) {
	}

	@Override
	public final void onError(AuthError error) {
		network.callback.onError(error);
	}

	@Override
	public final void onSuccess(Bundle data) {
		// The result of advanceStep picks the branch. A value of 0 requests a token with the
		// network's scopes and passes this listener, so the token reply comes back into onSuccess.
		// Any other value reads the token out of the bundle.
		switch (LoginNetwork.advanceStep(network)) {
		case 0:
			LoginNetwork.getAuthManager(network).getToken(LoginNetwork.getScopes(network), this);
			break;
		default:
			network.token = data.getString(AuthzConstants.BUNDLE_KEY.TOKEN.val);
			// The credential is cleared so that continueLogin goes on with the token alone.
			network.credential = null;
			network.continueLogin(null);
		}
	}
}
