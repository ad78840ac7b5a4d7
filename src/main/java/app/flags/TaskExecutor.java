package app.flags;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** Runs the measurement's work on its own worker thread. */
public final class TaskExecutor extends Component implements TaskCallback {
    private final Handler handler;

    public TaskExecutor() {
        HandlerThread thread = new HandlerThread("Measurement Worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Queues the work on the worker thread. */
    public void execute(Runnable work) {
        handler.post(work);
    }

    /** The worker thread's handler. */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /** Throws IllegalStateException off the worker thread. */
    public void check() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Not on the measurement worker thread");
        }
    }
}
