/*
 * Runnable that asks its owner to refresh each time it runs.
 */
package unnamed;

final class RefreshTask implements Runnable {
    private Refreshable owner;

    RefreshTask(Refreshable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.refresh();
    }
}
