package ir.ixverio.driver;

import android.content.Context;

import app.background.BackgroundTask;

public final class TokenRegistration {
    /** Registers the push token with the server off the main thread. */
    public static void start(Context context) {
        new Thread(new BackgroundTask(context, 4)).start();
    }
}
