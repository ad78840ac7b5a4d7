/*
 * Posted when a pause happens, with a 2000 ms delay. When it runs, it finds the TaskExecutor
 * through the tracker's SessionHelper and gives it a Consumer that wraps this runnable, so the
 * rest of the pause work goes through the executor.
 */
package app.flags;

import java.util.Objects;

import dispatch.Consumer;
import tracking.PauseTracker;

public final class DelayedPauseRunnable implements Runnable {
    public final long elapsedTime;
    /**
     * Holds the wall-clock milliseconds at the pause. elapsedTime holds the lifecycle task's own
     * timestamp.
     */
    public final long timestamp;
    public final PauseTracker owner;

    public DelayedPauseRunnable(PauseTracker pauseTracker, long timestamp, long elapsedTime) {
        Objects.requireNonNull(pauseTracker);
        this.owner = pauseTracker;
        this.timestamp = timestamp;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public final void run() {
        PauseTracker pauseTracker = this.owner;
        MeasurementContext measurementContext = (MeasurementContext) ((SessionHelper) pauseTracker.sessionHelper).context;
        TaskExecutor taskExecutor = measurementContext.taskExecutor;
        MeasurementContext.requireInitialized(taskExecutor);
        taskExecutor.execute(new Consumer(15, this));
    }
}
