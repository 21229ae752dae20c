/* Stand-in for the Samsung licence service (zirconia): the licence server is never reached, so no licence is fetched. */
package com.samsung.zirconia;

public final class LicenseRetriever {
	public LicenseRetriever(String deviceId, String packageName, String subscriberId, String product, String phoneNumber,
			String licensePath, String codePath) {
	}

	/** 61: no connection to the licence server (50 would mean fetched). */
	public int a() {
		return 61;
	}
}
