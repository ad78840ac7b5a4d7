/*
 * Runs one activity lifecycle step for a SessionHelper: type 0 handles a resume, any other type
 * handles a pause. A pause stores a DelayedPauseRunnable in the PauseTracker and posts it to run
 * after 2000 ms. A resume removes that pending runnable, may restart the SessionState times, and
 * gives the DurationRecorder the current time. Both paths call assertInitialized and
 * assertMainThread before they touch shared state.
 */
package app.flags;

import android.os.SystemClock;

import java.util.Objects;

import time.Clock;
import tracking.DurationRecorder;
import tracking.PauseTracker;

public final class ActivityLifecycleTask implements Runnable {
    public final int type;
    public final long timestamp;
    public final SessionHelper owner;

    /**
     * Both switch branches do the same work, so any type is accepted. requireNonNull throws
     * NullPointerException for a null helper before the field is set.
     */
    public ActivityLifecycleTask(SessionHelper sessionHelper, long timestamp, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.timestamp = timestamp;
                Objects.requireNonNull(sessionHelper);
                this.owner = sessionHelper;
                break;
            default:
                this.timestamp = timestamp;
                Objects.requireNonNull(sessionHelper);
                this.owner = sessionHelper;
                break;
        }
    }

    @Override
    public final void run() {
        // 0: the activity was resumed; any other type: the activity was paused
        switch (this.type) {
            case 0:
                SessionHelper sessionHelper = this.owner;
                SessionState sessionState = sessionHelper.sessionState;
                sessionHelper.assertInitialized();
                sessionHelper.assertMainThread();
                MeasurementContext measurementContext = (MeasurementContext) sessionHelper.context;
                AnalyticsLogs analyticsLogs = measurementContext.analytics;
                MeasurementContext.requireInitialized(analyticsLogs);
                analyticsLogs.logger.log(this.timestamp, "Activity resumed, time");
                AppConfig appConfig = measurementContext.config;
                // Without the flag, outside debug mode the session is only reset once consent is granted
                refreshSession:
                {
                    // With the flag on, the times are reset only in debug mode or when the helper
                    // is marked paused. With the flag off, debug mode always resets, and other
                    // modes reset only with granted consent.
                    if (appConfig.isFlagEnabled(null, FeatureFlags.SESSION_TIMING_FLAG)) {
                        if (appConfig.isDebug() || sessionHelper.paused) {
                            sessionState.helper.assertInitialized();
                            sessionState.timer.cancel();
                            // startTime and lastTime both take this.timestamp, so a restarted
                            // session starts, and was last seen, at the resume time.
                            sessionState.startTime = this.timestamp;
                            sessionState.lastTime = this.timestamp;
                        }
                    } else {
                        if (!appConfig.isDebug()) {
                            ConsentSettings consentSettings = measurementContext.consent;
                            MeasurementContext.requireSettingsInitialized(consentSettings);
                            if (!consentSettings.sessionConsent.isGranted()) {
                                break refreshSession;
                            }
                        }
                        sessionState.helper.assertInitialized();
                        sessionState.timer.cancel();
                        sessionState.startTime = this.timestamp;
                        sessionState.lastTime = this.timestamp;
                    }
                }
                PauseTracker pauseTracker = sessionHelper.pauseTracker;
                SessionHelper resumeHelper = (SessionHelper) pauseTracker.sessionHelper;
                resumeHelper.assertInitialized();
                DelayedPauseRunnable delayedPauseRunnable = (DelayedPauseRunnable) pauseTracker.delayedPause;
                // delayedPause stays null until the first pause stores one. removeCallbacks drops
                // it only if it has not run yet. For example, a pause at 0 ms followed by a resume
                // at 1500 ms cancels it, while a resume at 2500 ms finds it has already run.
                if (delayedPauseRunnable != null) {
                    resumeHelper.handler.removeCallbacks(delayedPauseRunnable);
                }
                ConsentSettings pauseConsent = ((MeasurementContext) resumeHelper.context).consent;
                MeasurementContext.requireSettingsInitialized(pauseConsent);
                // A resume clears the consent flag and the paused mark. In non-debug mode without
                // the flag, the next resume therefore skips the reset unless consent is granted
                // again in between.
                pauseConsent.sessionConsent.setGranted(false);
                resumeHelper.assertInitialized();
                resumeHelper.paused = false;
                DurationRecorder durationRecorder = sessionHelper.durationRecorder;
                SessionHelper recorderHelper = (SessionHelper) durationRecorder.sessionHelper;
                recorderHelper.assertInitialized();
                MeasurementContext recorderContext = (MeasurementContext) recorderHelper.context;
                // Recording happens only while the context is running. clock.getClass() throws
                // NullPointerException if there is no clock, but the times are read directly from
                // System and SystemClock.
                if (recorderContext.isRunning()) {
                    Clock clock = recorderContext.clock;
                    clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    long elapsedRealtime = 0;
                    // Without this flag, the recorder receives 0 as the elapsed realtime.
                    if (recorderContext.config.isFlagEnabled(null, FeatureFlags.ELAPSED_REALTIME_FLAG)) {
                        clock.getClass();
                        elapsedRealtime = SystemClock.elapsedRealtime();
                    }
                    durationRecorder.record(currentTimeMillis, elapsedRealtime);
                }
                break;
            default:
                SessionHelper pausedHelper = this.owner;
                pausedHelper.assertInitialized();
                pausedHelper.assertMainThread();
                MeasurementContext pausedContext = (MeasurementContext) pausedHelper.context;
                AnalyticsLogs pausedLogs = pausedContext.analytics;
                MeasurementContext.requireInitialized(pausedLogs);
                pausedLogs.logger.log(this.timestamp, "Activity paused, time");
                PauseTracker pausedTracker = pausedHelper.pauseTracker;
                SessionHelper trackerHelper = (SessionHelper) pausedTracker.sessionHelper;
                ((MeasurementContext) trackerHelper.context).clock.getClass();
                long pauseTimeMillis = System.currentTimeMillis();
                // The wall-clock pause time becomes the runnable's timestamp, and this task's
                // timestamp becomes its elapsedTime, in that argument order.
                DelayedPauseRunnable pendingPause = new DelayedPauseRunnable(pausedTracker, pauseTimeMillis, this.timestamp);
                // Stored so that the next resume can remove this exact runnable from the handler.
                pausedTracker.delayedPause = pendingPause;
                trackerHelper.handler.postDelayed(pendingPause, 2000L);
                // In debug mode the session timer is cancelled at once instead of after the delay.
                if (pausedContext.config.isDebug()) {
                    pausedHelper.sessionState.timer.cancel();
                }
                break;
        }
    }
}
