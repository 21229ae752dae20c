package unnamed;

/**
 * Outcome of a licence check; called on the checker's thread.
 */
public interface LicenseListener {
	void licenseGranted();

	void licenseDenied();
}
