/* Stand-in for Amazon GameCircle's AGResponseCallback. */
package com.amazon.ags.api;

public interface AGResponseCallback<T extends RequestResponse> {
	void onComplete(T response);
}
