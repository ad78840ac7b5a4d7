package app.flags;

import android.os.Handler;

/** The owner of tasks: it gives the handler they are scheduled on. */
public interface TaskCallback {
    Handler getHandler();
}
