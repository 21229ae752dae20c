/* Stand-in for the Samsung licence service (zirconia): no licence file ever passes. */
package com.samsung.zirconia;

public final class NativeInterface {
	private NativeInterface() {
	}

	public static boolean checkLicenseFile(String licensePath, String deviceId, String packageName) {
		return false;
	}

	public static boolean checkLicenseFile2(String licensePath, String codePath) {
		return false;
	}
}
