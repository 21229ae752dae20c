/*
 * Defers handing the logged-in CurrentUser to the network's callback until something runs this
 * task.
 */
package unnamed;

final class SuccessNotifyTask implements Runnable {
	private LoginNetwork network;
	private CurrentUser user;

	SuccessNotifyTask(LoginNetwork network, CurrentUser user) {
		this.network = network;
		this.user = user;
	}

	@Override
	public final void run() {
		network.callback.onSuccess(user);
	}
}
