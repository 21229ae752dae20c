/* Stand-in for the Facebook SDK 3.x SessionState: the two states the stand-in Session takes. */
package com.facebook;

public enum SessionState { OPENED, CLOSED }
