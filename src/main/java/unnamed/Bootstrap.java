package unnamed;

/**
 * Stand-in for the class whose construction TextUtils2 and XmlUtils trigger when loaded; empty.
 */
final class Bootstrap {
}
