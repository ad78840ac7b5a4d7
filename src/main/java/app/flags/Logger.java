package app.flags;

import android.util.Log;

/** Writes the measurement messages to the Android log, under the tag "Measurement". */
public final class Logger {
    /** Logs "message: value". */
    public void log(Object value, String message) {
        Log.i("Measurement", message + ": " + value);
    }

    /** Logs the message. */
    public void info(String message) {
        Log.i("Measurement", message);
    }
}
