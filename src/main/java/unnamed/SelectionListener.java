package unnamed;

/**
 * Told by CheckableGroup which button is checked; -1 when none is.
 */
public interface SelectionListener {
	void onSelectionChanged(int id);
}
