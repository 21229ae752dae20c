/*
 * A Runnable that, when run, calls setValue on its ValueHost with the stored index and the value 1
 * that the constructor fixes.
 */
package unnamed;

final class DeferredUpdate implements Runnable {
	private ValueHost owner;
	private int index;
	private int value;

	DeferredUpdate(ValueHost owner, int index) {
		this.owner = owner;
		this.index = index;
		value = 1;
	}

	@Override
	public final void run() {
		owner.setValue(index, value);
	}
}
