/*
 * Exercises session timing, uploads, trigger notices, queries and event parcels of the measurement
 * code under Robolectric. The tests share one MeasurementContext and an initialized SessionHelper.
 * Lifecycle and timer posts run on the main looper, background work on the task executor's looper,
 * so idleFor advances both. Flag overrides, the local ApiServer and any database the service
 * opened are released after each test.
 */
package app.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final FlagsTest.Overrides overrides = new FlagsTest.Overrides();
    private final MeasurementContext hub = new MeasurementContext(app);
    private final SessionHelper helper = new SessionHelper(hub);
    private final SessionState state = helper.sessionState;
    private final ApiServer server = new ApiServer();
    private static final String PURCHASE = "origin=app,name=purchase,params={value=5}";

    public MeasurementTest() throws Exception {
        // The lifecycle tasks need this first; an uninitialized helper throws
        // IllegalStateException, as checksFailUninitializedOrOnTheWrongThread shows.
        helper.initialize();
    }

    @After
    public void clear() {
        overrides.clear();
        server.close();
        // Closed only when the service holds one; a test that never touched the database leaves it
        // null.
        if (hub.service.database != null) {
            hub.service.database.db.close();
        }
    }

    /** Runs the main looper's work for that long, then the worker's work that is due. */
    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Worker tasks that became due while the main looper advanced the clock run here.
        shadowOf(hub.taskExecutor.getHandler().getLooper()).idle();
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("Measurement").stream().anyMatch(log -> log.msg.equals(message));
    }

    private void setDebug(boolean debug) {
        ApplicationInfo info = app.getApplicationInfo();
        info.flags = debug ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** Stores a row through a database of its own, leaving the service's alone. */
    private void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // A separate Database is opened and closed, so the row is stored before the service's own
        // database reads it.
        Database database = new Database(app);
        database.db.insert(table, null, values);
        database.db.close();
    }

    private void insertEvent(String packageName, String origin, String name) {
        // Every event gets params {"value":5} and timestamps 1 and 2, which PURCHASE and the
        // uploaded JSON expect.
        insert("events", "package", packageName, "origin", origin, "name", name, "params", "{\"value\":5}",
                "creation_timestamp", "1", "expiration_timestamp", "2");
    }

    @Test
    public void resumeStartsSessionAndRecordsForegroundTime() {
        // With this flag the recorder also keeps SystemClock.elapsedRealtime(); without it that
        // field stays 0, as resumeRules checks.
        overrides.set("measurement.session.elapsed_realtime", "true");
        hub.consent.sessionConsent.setGranted(true);
        helper.paused = true;
        state.timer.schedule(60000);
        long before = System.currentTimeMillis();
        // A resume at 500 while paused restarts the session at 500, removes the pending
        // end-of-session timer, revokes session consent and clears paused.
        new ActivityLifecycleTask(helper, 500, 0).run();
        assertTrue(logged("Activity resumed, time: 500"));
        assertEquals(500, state.startTime);
        assertEquals(500, state.lastTime);
        assertFalse(helper.handler.hasCallbacks(state.timer));
        assertFalse(hub.consent.sessionConsent.isGranted());
        assertFalse(helper.paused);
        long wallTime = helper.durationRecorder.wallTime;
        assertTrue(wallTime >= before && wallTime <= System.currentTimeMillis());
        assertEquals(SystemClock.elapsedRealtime(), helper.durationRecorder.elapsedRealtime);
    }

    /** Whether a resume restarts the session with the timing flag, debug mode, paused and consent so. */
    private boolean restarts(boolean timing, boolean debug, boolean paused, boolean consent) {
        overrides.set("measurement.session.timing", String.valueOf(timing));
        setDebug(debug);
        helper.paused = paused;
        hub.consent.sessionConsent.setGranted(consent);
        // Reset to 0, so finding 9 afterwards means this resume restarted the session.
        state.startTime = 0;
        new ActivityLifecycleTask(helper, 9, 0).run();
        return state.startTime == 9;
    }

    @Test
    public void resumeRules() {
        // Expected table: with timing on, debug or paused restarts but consent alone does not;
        // with timing off, debug restarts but paused does not.
        assertTrue(restarts(true, true, false, false));
        assertTrue(restarts(true, false, true, false));
        assertFalse(restarts(true, false, false, true));
        assertTrue(restarts(false, true, false, false));
        assertFalse(restarts(false, false, true, false));
        // The elapsed_realtime flag is not set here, so elapsedRealtime stays 0.
        assertEquals(0, helper.durationRecorder.elapsedRealtime);
        // With measurement disabled, a resume records no wall time, so the zero set just before
        // survives.
        hub.consent.measurementEnabled.setGranted(false);
        helper.durationRecorder.wallTime = 0;
        restarts(false, false, false, false);
        assertEquals(0, helper.durationRecorder.wallTime);
    }

    @Test
    public void pauseEndsTimerTwoSecondsLater() {
        // A pause at 700 posts a DelayedPauseRunnable holding 700, which the pause tracker keeps.
        new ActivityLifecycleTask(helper, 700, 1).run();
        assertTrue(logged("Activity paused, time: 700"));
        assertEquals(700, ((DelayedPauseRunnable) helper.pauseTracker.delayedPause).elapsedTime);
        // The pause takes effect exactly 2000 ms later: at 1999 ms nothing has changed, and at
        // 2000 the helper is paused, session consent is granted and the session timer is
        // scheduled.
        idleFor(1999);
        assertFalse(helper.paused);
        idleFor(1);
        assertTrue(helper.paused);
        assertTrue(hub.consent.sessionConsent.isGranted());
        assertTrue(helper.handler.hasCallbacks(state.timer));
    }

    @Test
    public void resumeWithinTwoSecondsAndDebugPause() {
        new ActivityLifecycleTask(helper, 700, 1).run();
        idleFor(1999);
        // Resuming at 1999 ms removes the delayed pause, so five more seconds pass with no pause
        // and no timer.
        new ActivityLifecycleTask(helper, 2699, 0).run();
        idleFor(5000);
        assertFalse(helper.paused);
        assertFalse(helper.handler.hasCallbacks(state.timer));
        setDebug(true);
        state.timer.schedule(60000);
        // In debug mode a pause leaves no session timer pending, even one scheduled before it.
        new ActivityLifecycleTask(helper, 8000, 1).run();
        assertFalse(helper.handler.hasCallbacks(state.timer));
    }

    @Test
    public void sessionEndStartsUploadTimer() throws Exception {
        // The refused path makes the first upload fail, so the event stays stored.
        overrides.set("measurement.upload.url", server.url() + "/refused");
        insertEvent("com.example.a", "app", "purchase");
        state.startTime = SystemClock.elapsedRealtime();
        state.timer.schedule(1000);
        // The timer fires after 1000 ms, logs the session length and sets lastTime to the current
        // elapsed time.
        idleFor(1000);
        assertTrue(logged("Session ended, length: 1000"));
        assertEquals(SystemClock.elapsedRealtime(), state.lastTime);
        // 3600000 ms is the default upload interval that FlagsTest expects; once it passes, the
        // DelayedRunnable upload starts.
        idleFor(3600000);
        assertTrue(logged("Starting upload from DelayedRunnable"));
        // The failed upload keeps the single row.
        assertEquals(1, DatabaseUtils.queryNumEntries(hub.service.database.db, "events"));
        overrides.set("measurement.upload.url", server.url() + "/a");
        // A start one interval in the past makes the upload due at once, so idleFor(0) runs it
        // against the working path.
        hub.uploadTimer.start(SystemClock.elapsedRealtime() - 3600000);
        idleFor(0);
        JSONObject event = server.batches.get(0).getJSONArray("events").getJSONObject(0);
        // The uploaded event carries package, name, params, origin and both timestamps, and a
        // successful upload deletes the row.
        assertEquals("{\"package\":\"com.example.a\",\"name\":\"purchase\",\"params\":{\"value\":5},"
                + "\"origin\":\"app\",\"creation_timestamp\":1,\"expiration_timestamp\":2}", event.toString());
        assertEquals(0, DatabaseUtils.queryNumEntries(hub.service.database.db, "events"));
    }

    @Test
    public void triggerNoticeGoesToEachWaitingPackage() {
        MeasurementService service = hub.service;
        service.pendingTriggerUris.add("com.example.a");
        service.pendingTriggerUris.add("com.example.b");
        // Sending happens on the worker, so idleFor(0) is needed before the broadcasts appear.
        service.scheduleTriggers();
        idleFor(0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        // One TRIGGERS_AVAILABLE broadcast per waiting package, in the order added, each with
        // broadcast options, and the trigger time set to now.
        assertEquals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE", sent.get(0).getAction());
        assertEquals("com.example.a", sent.get(0).getPackage());
        assertEquals("com.example.b", sent.get(1).getPackage());
        assertNotNull(shadowOf(app).getBroadcastOptions(sent.get(0)));
        assertEquals(SystemClock.elapsedRealtime(), service.lastTriggerTime);
        // A second dispatch sends nothing more, so the first one consumed the waiting packages.
        hub.taskExecutor.execute(new DispatchTask(service, hub.taskExecutor, 2));
        idleFor(0);
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void checksFailUninitializedOrOnTheWrongThread() {
        // Each case must throw IllegalStateException: a helper never initialized, a fresh
        // AnalyticsLogs, and dispatch tasks of kinds 1 and 2 built with no executor.
        for (ThrowingRunnable check : List.<ThrowingRunnable>of(
                () -> new ActivityLifecycleTask(new SessionHelper(hub), 0, 0).run(),
                () -> MeasurementContext.requireInitialized(new AnalyticsLogs()),
                () -> new DispatchTask(new UploadController(hub, null), null, 1).execute(),
                () -> new DispatchTask(hub.service, null, 2).execute())) {
            assertThrows(IllegalStateException.class, check);
        }
        // A pause run off the main thread also throws IllegalStateException, which FutureTask
        // wraps in ExecutionException.
        FutureTask<Void> offMain = new FutureTask<>(new ActivityLifecycleTask(helper, 0, 1), null);
        new Thread(offMain).start();
        assertTrue(assertThrows(ExecutionException.class, offMain::get).getCause() instanceof IllegalStateException);
    }

    /** Events and conditional properties of com.example.a, "app", "purchase" and of others. */
    private ServiceHolder storeRows() {
        // Only the first row matches package com.example.a, origin app and name purchase; each
        // other row differs in exactly one of the three.
        for (String[] row : new String[][] {{"com.example.a", "app", "purchase"}, {"com.example.b", "app", "purchase"},
                {"com.example.a", "auto", "purchase"}, {"com.example.a", "app", "refund"}}) {
            insertEvent(row[0], row[1], row[2]);
            insert("conditional_properties", "package", row[0], "origin", row[1], "name", row[2], "value", "gold");
        }
        return new ServiceHolder(hub.service);
    }

    private static List<?> query(ServiceHolder holder, int type) {
        // The type picks the result: 0 and 1 give matching EventParcels, 2 and 7 give conditional
        // properties as Bundles.
        return (List<?>) new QueryCallable(holder, "com.example.a", "app", "purchase", type).call();
    }

    @Test
    public void queryCallableGivesMatchingEventsOrProperties() {
        ServiceHolder holder = storeRows();
        for (int type : new int[] {0, 1}) {
            List<?> events = query(holder, type);
            assertEquals("[" + PURCHASE + "]", events.toString());
            assertEquals(2, ((EventParcel) events.get(0)).expirationTimestamp);
        }
        for (int type : new int[] {2, 7}) {
            List<?> properties = query(holder, type);
            assertEquals(1, properties.size());
            assertEquals("gold", ((Bundle) properties.get(0)).getString("value"));
        }
        // Once the service's database is closed, a query throws IllegalStateException.
        hub.service.database.db.close();
        assertThrows(IllegalStateException.class, () -> query(holder, 0));
    }

    @Test
    public void resultCallableGivesRequestersEvents() {
        ServiceHolder holder = storeRows();
        Bundle extras = new Bundle();
        extras.putString("origin", "app");
        extras.putString("name", "purchase");
        for (int type : new int[] {0, 3}) {
            // The package comes from RequestInfo, and origin and name from the extras; types 0 and
            // 3 both give the single matching event.
            List<?> events = (List<?>) new ResultCallable(holder, new RequestInfo("com.example.a"), extras, type).call();
            assertEquals("[" + PURCHASE + "]", events.toString());
        }
    }

    private static EventParcel roundTrip(EventParcel event) {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // Rewound so createFromParcel reads from the first written field.
        parcel.setDataPosition(0);
        EventParcel read = EventParcel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void eventParcelRoundTripCopyAndText() {
        Bundle bundle = new Bundle();
        bundle.putLong("value", 5);
        EventParcel event = new EventParcel("purchase", new EventParams(bundle), "app", 1, 2);
        EventParcel read = roundTrip(event);
        // The timestamps are not in the text, so they are checked separately.
        assertEquals(PURCHASE, read.toString());
        assertEquals(1, read.creationTimestamp);
        assertEquals(2, read.expirationTimestamp);
        // The copy shares the params object and takes the new timestamps; a null source throws
        // NullPointerException.
        EventParcel copy = new EventParcel(event, 3, 4);
        assertEquals(PURCHASE, copy.toString());
        assertSame(event.params, copy.params);
        assertEquals(3, copy.creationTimestamp);
        assertEquals(4, copy.expirationTimestamp);
        assertThrows(NullPointerException.class, () -> new EventParcel(null, 3, 4));
        // A null params is written as a null bundle and read back as null, so the text shows
        // params=null.
        EventParcel noParams = roundTrip(new EventParcel("purchase", null, "app", 1, 2));
        assertEquals("origin=app,name=purchase,params=null", noParams.toString());
    }
}
