/*
 * Holds the state that a license check shares with its LicenseChecker thread: device identifiers
 * from DeviceInfo with nulls turned into empty strings, the package name, the license file path in
 * an app-private directory, the listener and the latest result code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class LicenseManager {
    Activity activity;
    boolean running;
    LicenseListener listener;
    String licensePath;
    int resultCode;
    private int priority;
    String packageName, deviceId, subscriberId, product,
    phoneNumber;

    public LicenseManager(Activity activity) {
        this.activity = activity;
        DeviceInfo deviceInfo = new DeviceInfo(this.activity);
        this.listener = null;
        boolean checkedEmulator = deviceInfo.emulator;
        this.priority = Thread.NORM_PRIORITY;
        this.resultCode = 0;
        this.packageName = activity.getPackageName();
        this.deviceId = deviceInfo.deviceId == null ? "" : deviceInfo.deviceId;
        this.subscriberId = deviceInfo.subscriberId == null ? "" : deviceInfo.subscriberId;
        this.product = deviceInfo.product == null ? "" : deviceInfo.product;
        this.phoneNumber = deviceInfo.phoneNumber == null ? "" : deviceInfo.phoneNumber;
        this.licensePath = activity.getDir("zirconia", Context.MODE_PRIVATE).getAbsolutePath() + "/zirconia.dat";
        this.running = false;
    }

    public final void start() {
        // The running flag stops a second worker from starting while one is active; the checker
        // clears it when done, so start can run again afterwards.
        if (!this.running) {
            this.running = true;
            LicenseChecker checker = new LicenseChecker(this);
            Thread checkSVC = new Thread(checker);
            checkSVC.setPriority(this.priority);
            checkSVC.start();
        }
    }

    public final void setListener(LicenseListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 before start, and the checker's codes once it runs.
     */
    public final int getResult() {
        return this.resultCode;
    }
}
