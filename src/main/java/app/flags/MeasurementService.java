package app.flags;

import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import time.Clock;

/** The measurement service of one app: its database and the trigger notices it sends. */
public final class MeasurementService {
    /** The hub; its context is the Android Context. */
    public final MeasurementContext contextHolder;
    /** Null until ensureInitialized(). */
    public Database database;
    /** The packages waiting to hear that trigger URIs are available; used on the worker thread. */
    public final Deque<String> pendingTriggerUris = new ArrayDeque<>();
    /** The elapsed realtime of the last trigger notice. */
    public long lastTriggerTime;
    private final DispatchTask triggers;

    public MeasurementService(MeasurementContext contextHolder) {
        this.contextHolder = contextHolder;
        this.triggers = new DispatchTask(this, contextHolder.taskExecutor, 2);
    }

    /** Opens the database, once. */
    public synchronized void ensureInitialized() {
        if (database == null) {
            database = new Database(contextHolder.context);
        }
    }

    /** Throws IllegalStateException when the database is missing or not open. */
    public static void requireInitialized(Database database) {
        if (database == null || !database.db.isOpen()) {
            throw new IllegalStateException("Measurement database not open");
        }
    }

    /** The events stored for the request's package under the extras' "origin" and "name". */
    public List<EventParcel> buildResult(Bundle extras, RequestInfo request) {
        return database.queryEventsByName(request.packageName, extras.getString("origin"), extras.getString("name"));
    }

    /** Checks that the caller is on the worker thread, where the service's tasks run. */
    public TaskExecutor getThreadChecker() {
        return contextHolder.taskExecutor;
    }

    /** The hub's clock. */
    public Clock getClockInstance() {
        return contextHolder.clock;
    }

    /** The hub's log. */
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
