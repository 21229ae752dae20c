package unnamed;

/**
 * Stand-in for what RefreshTask refreshes.
 */
interface Refreshable {
    void refresh();
}
