/*
 * Graph request callback that ignores the response entirely.
 */
package unnamed;

import com.facebook.Request;
import com.facebook.Response;

public final class NoOpRequestCallbackA implements Request.Callback {
    @Override
    public void onCompleted(Response response) {
    }
}
