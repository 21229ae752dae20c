/*
 * Graph request callback that only reads FacebookHelper.sharedCallback into a local and never
 * inspects the response.
 */
package unnamed;

import com.facebook.Request;
import com.facebook.Response;
import com.ixredex.app.FacebookHelper;

public final class NoOpRequestCallbackC implements Request.Callback {
    @Override
    public void onCompleted(Response response) {
        BackgammonHostReward callback = FacebookHelper.sharedCallback;
    }
}
