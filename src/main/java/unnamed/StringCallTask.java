/*
 * Defers a call to LoginNetwork.continueLogin with a given string until something runs this task.
 */
package unnamed;

final class StringCallTask implements Runnable {
	private LoginNetwork network;
	private String value;

	StringCallTask(LoginNetwork network, String value) {
		this.network = network;
		this.value = value;
	}

	@Override
	public final void run() {
		network.continueLogin(value);
	}
}
