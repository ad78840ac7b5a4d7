package app.flags;

import android.os.Handler;
import android.os.Looper;

import app.measurement.config.MeasurementConfigHandler;
import tracking.DurationRecorder;
import tracking.PauseTracker;

/** The app's measurement session on the main thread: its state, pause tracker and recorder. */
public final class SessionHelper extends Component implements TaskCallback {
    /** The hub, MeasurementContext. */
    public final Object context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Set by the delayed pause, cleared by the next resume. */
    public volatile boolean paused;
    public final SessionState sessionState = new SessionState(this);
    public final PauseTracker pauseTracker = new PauseTracker(this);
    public final DurationRecorder durationRecorder = new DurationRecorder(this);

    public SessionHelper(MeasurementContext context) {
        this.context = context;
    }

    /** Throws IllegalStateException until the owner has initialized this helper. */
    public void assertInitialized() {
        checkInitialized();
    }

    /** Throws IllegalStateException off the main thread. */
    public void assertMainThread() {
        if (!MeasurementConfigHandler.isMainThread()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }
}
