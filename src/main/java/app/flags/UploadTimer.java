package app.flags;

import android.os.SystemClock;

/** Schedules the upload on the worker thread. */
public final class UploadTimer extends Component {
    private final DispatchTask upload;

    public UploadTimer(UploadController controller, TaskCallback worker) {
        upload = new DispatchTask(controller, worker, 1);
    }

    /** Schedules the upload ConfigFlagSupplier.uploadInterval after elapsedRealtime. */
    public void start(long elapsedRealtime) {
        long due = elapsedRealtime + (Long) ConfigFlagSupplier.uploadInterval.getValue();
        upload.schedule(due - SystemClock.elapsedRealtime());
    }
}
