/*
 * Single-method callback that receives an InputListener as its result.
 */
package unnamed;

public interface ResultCallback {
    void onResult(InputListener input);
}
