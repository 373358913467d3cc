package epaper.sdk.core.util;

/**
 * A task posted to run later on a view. Once cancelled it no longer runs its work.
 */
public abstract class DeferredRunnable implements Runnable {

    private volatile boolean cancelled;

    public abstract void execute();

    public void cancel(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        if (!cancelled) {
            execute();
        }
    }
}
