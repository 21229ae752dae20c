package unnamed;

/**
 * Outcome of the start-up checks: loaded, or a message that explains the failure.
 */
public interface InputListener {
	void onLoaded();

	void onFailure(CharSequence message);
}
