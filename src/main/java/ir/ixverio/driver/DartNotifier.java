package ir.ixverio.driver;

import java.lang.ref.WeakReference;
import java.util.Map;

import channel.MethodInvoker;

/** Hands a new push token to the Dart side, when an activity's channel is live. */
public final class DartNotifier implements Runnable {
    public final String token;

    public DartNotifier(String token) {
        this.token = token;
    }

    @Override
    public void run() {
        send("fcmToken", Map.of("token", token));
    }

    /** Calls the Dart side on the live activity's channel; nothing is sent when there is none. */
    public static void send(String method, Object arguments) {
        WeakReference current = MainActivity.instance;
        MethodInvoker channel = current != null ? (MethodInvoker) current.get() : null;
        if (channel != null) {
            channel.invokeMethod(method, arguments, null);
        }
    }
}
