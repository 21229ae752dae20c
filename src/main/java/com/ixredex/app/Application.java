package com.ixredex.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.Calendar;

import billing.StoreBilling;
import unnamed.CallbackUtil;
import unnamed.LauncherActivity;
import unnamed.ResultCallback;

/**
 * Base of the game's application: store, support and share links, purchase state and the
 * licence check that the splash screen runs.
 */
public abstract class Application extends android.app.Application {

	private ResultCallback helper;

	public String getStoreHomeUrl() {
		return null;
	}

	/** The store page of a package, or null where the app has no store. */
	public Intent buildProductIntent(final String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + packageName));
	}

	/** A URL that replaces a product URI before it is opened; null keeps the URI. */
	public String buildProductUrl(final String productId) {
		return null;
	}

	/** Non-null only while the full version is paid. */
	public CallbackUtil getTracker() {
		return StoreBilling.isPurchased(getPackageName()) ? new CallbackUtil() : null;
	}

	public CallbackUtil getGameState() {
		return new CallbackUtil();
	}

	/** The licence check, created once. */
	public ResultCallback getHelper() {
		if (helper == null) {
			helper = new LauncherActivity(this);
		}
		return helper;
	}

	public Intent buildSupportIntent() {
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@gamestudio.example"))
				.putExtra(Intent.EXTRA_SUBJECT, getAppName() + " " + getVersionName()).putExtra(Intent.EXTRA_TEXT, "");
	}

	public String getAppName() {
		return getString(R.string.app_name);
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getShareUrl() {
		return getStoreHomeUrl();
	}

	public String getShareLink() {
		return getShareUrl();
	}

	public String getShareSubject() {
		return getAppName();
	}

	public CharSequence getFraudMessage() {
		return getText(R.string.license_fraud);
	}

	public CharSequence getOfflineMessage() {
		return getText(R.string.license_offline);
	}

	public CharSequence getProtectionFailMessage(final String store) {
		return getString(R.string.license_protection_fail, store);
	}

	/** Analytics of online sessions; this build sends none. */
	public void updateTracking() {
	}

	/** Analytics of started games; this build sends none. */
	public void countNewGame() {
	}

	public static String getStoreName() {
		return "SAMSUNG";
	}

	/** Called by every positive full-version check; the purchase state itself stays with the store. */
	public static void unlockFullVersion() {
	}

	/** This build runs behind the store's licence check. */
	public static boolean isProtected() {
		return true;
	}

	public static Object getCopyrightYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}
}
