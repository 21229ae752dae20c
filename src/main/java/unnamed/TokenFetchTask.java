package unnamed;

import com.ixredex.game.backgammon.samsung.paid.net.Network$2;

public final class TokenFetchTask implements Runnable {
	final Network$2 network;
	final BaseGameActivity account;
	private String email;

	public TokenFetchTask(Network$2 network, BaseGameActivity account, String email) {
		this.network = network;
		this.account = account;
		this.email = email;
	}

	@Override
	public final void run() {
		try {
			network.token = GoogleAuthHelper.getToken(account, email, "oauth2:https://www.googleapis.com/auth/userinfo.profile");
			network.credential = null;
			network.continueLogin(null);
		} catch (Exception error) {
			AppUtil.mainHandler.post(new RecoveryTask(this, error));
		}
	}
}
