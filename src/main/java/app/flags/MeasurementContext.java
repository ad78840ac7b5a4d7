package app.flags;

import android.content.Context;

import time.Clock;

/** The hub of one app's measurement: it makes and initializes the measurement's parts. */
public final class MeasurementContext {
    public final Context context;
    public final AnalyticsLogs analytics;
    public final AppConfig config;
    public final ConsentSettings consent;
    public final Clock clock;
    public final TaskExecutor taskExecutor;
    public final MeasurementService service;
    public final UploadTimer uploadTimer;

    public MeasurementContext(Context context) {
        this.context = context;
        analytics = new AnalyticsLogs();
        analytics.initialize();
        config = new AppConfig(context);
        consent = new ConsentSettings(context);
        consent.initialize();
        clock = new Clock();
        taskExecutor = new TaskExecutor();
        taskExecutor.initialize();
        service = new MeasurementService(this);
        UploadController controller = new UploadController(this, new BatchUploader(service));
        controller.initialize();
        uploadTimer = new UploadTimer(controller, taskExecutor);
        uploadTimer.initialize();
    }

    /** Whether measurement is on. */
    public boolean isRunning() {
        return consent.measurementEnabled.isGranted();
    }

    /** Throws IllegalStateException when the component is not initialized. */
    public static void requireInitialized(Component component) {
        component.checkInitialized();
    }

    /** Throws IllegalStateException when the settings are not initialized. */
    public static void requireSettingsInitialized(ConsentSettings settings) {
        settings.checkInitialized();
    }

    /** Throws IllegalStateException when the upload timer is not initialized. */
    public static void requireComponentInitialized(UploadTimer timer) {
        timer.checkInitialized();
    }
}
