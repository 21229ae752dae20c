/* Stand-in for Amazon GameCircle's AGResponseHandle: no response ever comes, so the callback is dropped. */
package com.amazon.ags.api;

public class AGResponseHandle<T extends RequestResponse> {
	public void setCallback(AGResponseCallback<T> callback) {
	}
}
