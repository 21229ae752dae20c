/* Stand-in for Amazon GameCircle's RequestResponse. */
package com.amazon.ags.api;

public interface RequestResponse {
	boolean isError();
}
