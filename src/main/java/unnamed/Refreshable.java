package unnamed;

/**
 * What RefreshTask refreshes.
 */
interface Refreshable {
    void refresh();
}
