/*
 * A single-method listener that signals a fetch has finished, with no result passed.
 */
package unnamed;

public interface FetchListener {
	void onComplete();
}
