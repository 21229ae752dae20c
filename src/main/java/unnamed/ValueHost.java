package unnamed;

/**
 * Stand-in for what DeferredUpdate sets a value on.
 */
interface ValueHost {
	void setValue(int index, int value);
}
