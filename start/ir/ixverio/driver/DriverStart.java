package ir.ixverio.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.Map;

import messaging.Messenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import reply.Reply;
import server.ApiServer;

/**
 * Starts the app on this machine: MainActivity under Robolectric (the Android host here) with the
 * stand-ins of stubs/, then plays the Dart side for a few calls and prints what crosses each
 * channel. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverStart {
    private Messenger messenger;
    private int printed;

    @Test
    public void start() throws Exception {
        try (ApiServer server = new ApiServer("session=driver")) {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(app, MainActivity.class).putExtra("ixverio_notification_route", "/rides/1");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            messenger = activity.messenger;
            Reply permission = call("ir.ixverio.driver/native", "requestLocationPermission", null);
            System.out.println("Android asks for " + String.join(", ",
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions) + "; the driver allows");
            activity.onRequestPermissionsResult(4101, new String[] {"fine", "coarse"}, new int[] {0, 0});
            System.out.println("  = " + permission.result);
            call("ir.ixverio.driver/location", "startLocationService",
                    Map.of("apiUrl", server.url(), "sessionCookie", "session=driver"));
            System.out.println("started " + shadowOf(app).getNextStartedService().getComponent().getShortClassName());
            call("ir.ixverio.driver/native", "getPendingNotificationRoute", null);
            call("ir.ixverio.driver/location", "stopLocationService", null);
            System.out.println("stopped " + shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
        }
    }

    /** Prints what native code sent to Dart so far, then makes one call from Dart and prints its answer. */
    private Reply call(String channel, String method, Object arguments) {
        messenger.log.stream().skip(printed).forEach(line -> System.out.println("native -> Dart: " + line));
        printed = messenger.log.size();
        System.out.println("Dart -> native: " + channel + " " + method + " " + arguments);
        Reply reply = messenger.callNative(channel, method, arguments);
        if (reply.answered) {
            System.out.println("  = " + (reply.notImplemented ? "not implemented" : reply.result));
        }
        return reply;
    }
}
