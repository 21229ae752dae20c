/*
 * Runs a LicenseManager's check on a worker thread. It validates the local license file, fetches
 * one through a LicenseRetriever when that fails, stores a result code on the manager, calls
 * licenseGranted or licenseDenied on this thread, and finally clears the running flag.
 */
package unnamed;

import com.samsung.zirconia.LicenseRetriever;
import com.samsung.zirconia.NativeInterface;

final class LicenseChecker implements Runnable {
    private LicenseManager manager;

    LicenseChecker(LicenseManager manager) {
        this.manager = manager;
    }

    private boolean checkLicense() {
        return NativeInterface.checkLicenseFile(this.manager.licensePath, this.manager.deviceId, this.manager.packageName);
    }

    @Override
    public final void run() {
        // getResult reports 11 while the check runs, until a final code is stored.
        this.manager.resultCode = 11;
        boolean assertedLicense = this.checkLicense();
        if (assertedLicense) {
            // A file that passes the device check must also pass a check against the app's code
            // path, giving 0 on success and 82 otherwise.
            this.manager.resultCode = NativeInterface.checkLicenseFile2(this.manager.licensePath, this.manager.activity.getPackageCodePath()) ? 0 : 82;
            assertedLicense = this.manager.resultCode == 0;
        } else {
            LicenseManager licenseManager = this.manager;
            LicenseRetriever retriever = new LicenseRetriever(this.manager.deviceId, this.manager.packageName, this.manager.subscriberId, this.manager.product, this.manager.phoneNumber, this.manager.licensePath, this.manager.activity.getPackageCodePath());
            this.manager.resultCode = retriever.a();
            // After a retrieval returning 50, the file is checked again, and only a passing file
            // counts as granted.
            if (this.manager.resultCode == 50 && this.checkLicense()) {
                this.manager.resultCode = 0;
                assertedLicense = true;
            } else {
                assertedLicense = false;
            }
        }
        if (assertedLicense) {
            if (this.manager.listener != null) {
                this.manager.listener.licenseGranted();
            }
        } else if (this.manager.listener != null) {
            this.manager.listener.licenseDenied();
        }
        this.manager.running = false;
    }
}
