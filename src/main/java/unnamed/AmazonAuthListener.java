package unnamed;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.ixredex.game.backgammon.samsung.paid.net.Network$3;

public final class AmazonAuthListener implements AuthorizationListener {
	private Network$3 network;

	public AmazonAuthListener(Network$3 network) {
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
		switch (Network$3.advanceStep(network)) {
		case 0:
			Network$3.getAuthManager(network).getToken(Network$3.getScopes(network), this);
			break;
		default:
			network.token = data.getString(AuthzConstants.BUNDLE_KEY.TOKEN.val);
			network.credential = null;
			network.continueLogin((String) null);
		}
	}
}
