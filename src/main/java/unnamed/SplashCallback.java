package unnamed;

/**
 * Listener of a DelayedTimer.
 */
public interface SplashCallback {
	void onDelayElapsed();
}
