package unnamed;

final class RefreshTask implements Runnable {
    private Refreshable owner;

    RefreshTask(Refreshable writer) {
        this.owner = writer;
    }

    @Override
    public final void run() {
        // Lets a refresh be posted or scheduled as a Runnable.
        this.owner.refresh();
    }
}
