package unnamed;

/**
 * What a DeferredUpdate sets a value on.
 */
interface ValueHost {
	void setValue(int index, int value);
}
