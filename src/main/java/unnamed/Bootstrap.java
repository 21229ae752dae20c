package unnamed;

/**
 * Empty; TextUtils2 and XmlUtils construct one when they are loaded.
 */
final class Bootstrap {
}
