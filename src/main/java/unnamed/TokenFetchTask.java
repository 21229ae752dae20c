package unnamed;

public final class TokenFetchTask implements Runnable {
	final LoginNetwork network;
	final BaseGameActivity account;
	private String email;

	public TokenFetchTask(LoginNetwork network, BaseGameActivity account, String email) {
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
