/*
 * Receives the outcome of a login: either the logged-in CurrentUser or the exception that stopped
 * it.
 */
package unnamed;

public interface AuthCallback {
	void onSuccess(CurrentUser user);

	void onError(Exception error);
}
