/*
 * Runs a license check once per pending callback and reports the outcome to that callback.
 * onResult starts the check, and the license listener methods post run() through AppUtil.handler.
 * run() calls onLoaded, or calls onFailure with a message chosen from the result code, then clears
 * the callback so a later onResult can start again.
 */
package unnamed;

import android.app.Activity;

import com.ixredex.app.Application;

/**
 * An activity to resolve the result of the licensing activity
 */
public final class LauncherActivity extends Activity implements ResultCallback, Runnable, LicenseListener {
	private LicenseManager menuController;
	private InputListener callback;
	public LauncherActivity(final Application application) {
		this.attachBaseContext(application);
	}
	@Override
	public final void licenseGranted() {
		menuController = null;
		AppUtil.handler.post(this);
	}
	@Override
	public final void onResult(final InputListener callback) {
		// A second request while one is pending is ignored.
		if ((this.callback == null) && (callback != null)) {
			this.menuController = new LicenseManager(this);
			this.menuController.setListener(this);
			this.menuController.start();
			this.callback = callback;
		}
	}
	@Override
	public final void licenseDenied() {
		// A result of 0 is treated like a grant: clearing menuController makes run() call
		// onLoaded.
		if (this.menuController.getResult() == 0) {
			this.menuController = null;
		}
		AppUtil.handler.post(this);
	}
	@Override
	public final void run()	{
		try {
			if (this.menuController == null) {
				this.callback.onLoaded();
			} else {
				final Application controller = (Application) this.getApplicationContext();
				final CharSequence result;
				switch (this.menuController.getResult()) {
					case 11:
					case 21:
					case 22:
					case 23:
					case 71:
					case 82:
						result = controller.getFraudMessage();
						break;
					case 61:
					case 62:
						result = controller.getOfflineMessage();
						break;
					default:
						result = controller.getProtectionFailMessage("Samsung AppHub");
						break;
				}
				this.menuController = null;
				this.callback.onFailure(result);
			}
		} finally {
			this.callback = null;
		}
	}
}
