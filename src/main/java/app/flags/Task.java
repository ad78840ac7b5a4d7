package app.flags;

import android.os.Handler;

/** Work that runs after a delay on the handler that its owner gives. */
public abstract class Task implements Runnable {
    private final TaskCallback owner;

    public Task(TaskCallback owner) {
        this.owner = owner;
    }

    /** The work itself. */
    public abstract void execute();

    /** Runs execute() delayMillis from now on the owner's handler, in place of a pending run. */
    public final void schedule(long delayMillis) {
        Handler handler = owner.getHandler();
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMillis);
    }

    /** Removes a pending run. */
    public final void cancel() {
        owner.getHandler().removeCallbacks(this);
    }

    @Override
    public final void run() {
        execute();
    }
}
