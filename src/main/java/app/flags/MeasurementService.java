package app.flags;

import java.util.ArrayDeque;
import java.util.Deque;

import time.Clock;

/** The measurement service of one app: its database and the trigger notices it sends. */
public final class MeasurementService {
    /** The hub; its context is the Android Context. */
    public final MeasurementContext contextHolder;
    public final Database database;
    /** The packages waiting to hear that trigger URIs are available; used on the worker thread. */
    public final Deque<String> pendingTriggerUris = new ArrayDeque<>();
    /** The elapsed realtime of the last trigger notice. */
    public long lastTriggerTime;
    private final DispatchTask triggers;

    public MeasurementService(MeasurementContext contextHolder) {
        this.contextHolder = contextHolder;
        this.database = new Database(contextHolder.context);
        this.triggers = new DispatchTask(this, contextHolder.taskExecutor, 2);
    }

    /** Checks that the caller is on the worker thread, where the service's tasks run. */
    public TaskExecutor getThreadChecker() {
        return contextHolder.taskExecutor;
    }

    public Clock getClockInstance() {
        return contextHolder.clock;
    }

    public AnalyticsLogs getAnalyticsLogs() {
        return contextHolder.analytics;
    }

    /** Schedules the next trigger notice on the worker thread while packages wait for one. */
    public void scheduleTriggers() {
        if (!pendingTriggerUris.isEmpty()) {
            triggers.schedule(0);
        }
    }
}
