package unnamed;

/**
 * Notified through CallbackUtil.invokeSafely, e.g. when the purchase state may have changed.
 */
public interface Callback {
	void invoke();
}
