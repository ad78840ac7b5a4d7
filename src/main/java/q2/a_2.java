package q2;

import android.content.Context;

import app.background.BackgroundTask;

public final class a_2 {
    /** Registers the push token with the server off the main thread. */
    public static void a(Context context) {
        new Thread(new BackgroundTask(context, 4)).start();
    }
}
