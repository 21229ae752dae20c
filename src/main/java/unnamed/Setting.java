/*
 * A plain holder for a position, an enabled flag and a label.
 */
package unnamed;

final class Setting {
	int position;
	boolean enabled;
	String label;

	public Setting(boolean enabled, String label, int position) {
		this.enabled = enabled;
		this.label = label;
		this.position = position;
	}
}
