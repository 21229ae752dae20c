/*
 * Calls invoke() on a callback, doing nothing when it is null.
 */
package unnamed;

public final class CallbackUtil {
	public static void invokeSafely(final Callback callback) {
		if (callback != null) {
			callback.invoke();	
		}
	}
}
