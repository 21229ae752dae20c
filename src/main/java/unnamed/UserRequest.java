/*
 * An ApiRequest for a logged-in user. post adds the given CurrentUser's userId and accessToken
 * just before sending, so callers add only the endpoint's own parameters.
 */
package unnamed;

import org.json.JSONObject;

final class UserRequest extends ApiRequest {
	
	private CurrentUser user;

	UserRequest(CurrentUser user, String path) {
		super(path);
		this.user = user;
	}

	@Override
	public final JSONObject post() {
		// The credentials are added at post time, not in the constructor, after any parameters the
		// caller has set.
		addParam("userId", user.userId);
		addParam("accessToken", user.accessToken);
		return super.post();
	}
}
