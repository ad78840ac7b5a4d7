/*
 * Runs one of three jobs, chosen by type, against a target cast to SessionState, UploadController
 * or MeasurementService. The target is stored without a check, so a target of the wrong class
 * fails with ClassCastException only when execute runs.
 */
package app.flags;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import compat.BroadcastOptionsCompat;
import time.Clock;

public final class DispatchTask extends Task {
    public final Object target;
    public final int type;

    public DispatchTask(Object target, TaskCallback taskCallback, int type) {
        super(taskCallback);
        this.type = type;
        this.target = target;
    }

    @Override
    public final void execute() {
        // 0: end the session, 1: start an upload, otherwise: notify an app about trigger URIs
        switch (this.type) {
            case 0:
                SessionState sessionState = (SessionState) this.target;
                SessionHelper sessionHelper = sessionState.helper;
                sessionHelper.assertInitialized();
                MeasurementContext measurementContext = (MeasurementContext) sessionHelper.context;
                Clock clock = measurementContext.clock;
                clock.getClass();
                // Ends the session at the current elapsed realtime, then reads elapsed realtime
                // again for the upload timer, so the timer starts at or after the session's end
                // time.
                sessionState.endSession(false, false, SystemClock.elapsedRealtime());
                UploadTimer uploadTimer = measurementContext.uploadTimer;
                MeasurementContext.requireComponentInitialized(uploadTimer);
                clock.getClass();
                uploadTimer.start(SystemClock.elapsedRealtime());
                break;
            case 1:
                UploadController uploadController = (UploadController) this.target;
                uploadController.checkInitialized();
                MeasurementContext uploadContext = (MeasurementContext) uploadController.context;
                AnalyticsLogs analyticsLogs = uploadContext.analytics;
                MeasurementContext.requireInitialized(analyticsLogs);
                analyticsLogs.logger.info("Starting upload from DelayedRunnable");
                BatchUploader batchUploader = uploadController.uploader;
                batchUploader.start();
                break;
            default:
                MeasurementService measurementService = (MeasurementService) this.target;
                measurementService.getThreadChecker().check();
                // pollFirst removes one package per run and returns null when the queue is empty,
                // so each run notifies at most one app.
                String packageName = (String) measurementService.pendingTriggerUris.pollFirst();
                if (packageName != null) {
                    measurementService.getClockInstance().getClass();
                    // lastTriggerTime is recorded before the broadcast and uses elapsed realtime,
                    // not wall-clock time.
                    measurementService.lastTriggerTime = SystemClock.elapsedRealtime();
                    measurementService.getAnalyticsLogs().logger.log(packageName, "Sending trigger URI notification to app");
                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    // setPackage limits delivery to that one package.
                    intent.setPackage(packageName);
                    Context context = measurementService.contextHolder.context;
                    // Below API 34 the plain sendBroadcast is used. From API 34 on, the broadcast
                    // carries a bundle built from BroadcastOptions.makeBasic().
                    if (Build.VERSION.SDK_INT < 34) {
                        context.sendBroadcast(intent);
                    } else {
                        BroadcastOptionsCompat.sendBroadcast(context, intent,
                                BroadcastOptionsCompat.from(BroadcastOptions.makeBasic()).toBundle());
                    }
                }
                // Called even when the queue was empty, so scheduling goes on whether or not a
                // notification was sent.
                measurementService.scheduleTriggers();
                break;
        }
    }
}
