/*
 * Exercises the background parts under Robolectric against a local ApiServer that accepts the
 * cookie "sid=1": BootReceiver restarting tracking, IxverioMessagingService storing tokens and
 * showing pushes, and LocationForegroundService running in the foreground and uploading fixes. The
 * constructor points the "ixverio_driver" prefs at that server before any component is built, so
 * whatever those components send reaches it. The launch, waitFor and NATIVE helpers come from
 * MainActivityTest, so activity-side checks read the same Messenger log.
 */
package ir.ixverio.driver;

import static ir.ixverio.driver.MainActivityTest.NATIVE;
import static ir.ixverio.driver.MainActivityTest.launch;
import static ir.ixverio.driver.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import messaging.Messenger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, which is
     * closed in stopServer.
     */
    final ApiServer server = new ApiServer("sid=1");

    /**
     * Runs before each test body, so the URL and cookie are already stored when receivers and
     * services first read them.
     */
    public AppServicesTest() throws Exception {
        app.getSharedPreferences("ixverio_driver", 0).edit()
                .putString("api_url", server.url()).putString("session_cookie", "sid=1").apply();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void bootRestartsTrackingOnlyWhenOnAndGranted() {
        // The first delivery has neither the enabled flag nor the permission, the second only the
        // flag; the null check below covers both, since neither may start a service.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new BootReceiver().onReceive(app, boot);
        app.getSharedPreferences("ixverio_driver", 0).edit().putBoolean("location_service_enabled", true).apply();
        new BootReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        new BootReceiver().onReceive(app, boot);
        // Only with the flag set and fine location granted does boot start
        // LocationForegroundService.
        assertEquals(LocationForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void newTokenIsStoredRegisteredAndSentToDart() throws Exception {
        // An activity is launched so a Messenger exists to carry the fcmToken message to Dart.
        Messenger messenger = launch(null).get().messenger;
        app.getSharedPreferences("ixverio_push", 0).edit().putString("fcm_registration_error", "old").apply();
        // onNewToken is called directly; it stores the token, registers it with the server under
        // the stored cookie and reports it to Dart.
        Robolectric.buildService(IxverioMessagingService.class).create().get().onNewToken("tok2");
        assertEquals("tok2", app.getSharedPreferences("ixverio_push", 0).getString("fcm_token", null));
        // Registration runs off the test thread, so this polls until the server maps "sid=1" to
        // the new token.
        waitFor(() -> "tok2".equals(server.tokens.get("sid=1")));
        // Draining the main looper delivers the message posted to Dart before the log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messenger.log.contains(NATIVE + " fcmToken {token=tok2}"));
    }

    @Test
    public void pushMessageIsShownForwardedAndTapped() {
        ActivityController<MainActivity> controller = launch(null);
        List<Object> pushed = new ArrayList<>();
        controller.get().messenger.setDartHandler(NATIVE, (call, result) -> pushed.add(call.arguments));
        Bundle bundle = new Bundle();
        // The data carries a route and a blank "title", and the notification part carries title
        // "T" and body "B"; the forwarded map takes the notification title over the blank one,
        // drops keys such as "from", and reports type GENERAL although no type key is sent.
        for (String[] entry : new String[][] {{"route", "/rides/9"}, {"title", " "}, {"from", "x"}, {"google.c.a", "1"},
                {"gcm.n.e", "1"}, {"gcm.notification.title", "T"}, {"gcm.notification.body", "B"}, {"google.message_id", "m1"}}) {
            bundle.putString(entry[0], entry[1]);
        }
        Robolectric.buildService(IxverioMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of("route", "/rides/9", "title", "T", "body", "B", "type", "GENERAL", "messageId", "m1"), pushed.get(0));
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("T", shown.extras.getString(Notification.EXTRA_TITLE));
        // Feeding the notification's saved content intent back to the activity acts as a tap,
        // which must reach Dart as notificationTap with the route.
        controller.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(controller.get().messenger.log.contains(NATIVE + " notificationTap {route=/rides/9}"));
    }

    @Test
    public void locationServiceRunsInForegroundAndAsksForUpdates() {
        LocationForegroundService service = Robolectric.buildService(LocationForegroundService.class).create().get();
        // Creating the service alone sets up the "driver_location" channel, at low importance and
        // without badges.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("driver_location");
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertFalse(channel.canShowBadge());
        // Started without location permission, the service stops itself and records tracking as
        // disabled.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(app.getSharedPreferences("ixverio_driver", 0).getBoolean("location_service_enabled", true));

        List<Object[]> calls = new ArrayList<>();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        service = Robolectric.buildService(LocationForegroundService.class).create().get();
        // A dynamic proxy replaces the service's location client: each method call appends its
        // argument array to calls and returns null, so the test sees what the service asks for
        // without Play services.
        service.fusedLocationClient = (FusedLocationProviderClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> calls.add(args) ? null : null);
        service.onStartCommand(null, 0, 1);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Foreground id 1401, with an ongoing notification whose tap opens MainActivity.
        assertEquals(1401, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("rideport drivers", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        LocationRequest request = (LocationRequest) calls.get(0)[0];
        // Priority 100 is the high-accuracy level of the Play services location API; updates come
        // every 10 s, no faster than 5 s, after at least 50 m of movement, and wait for an
        // accurate fix.
        assertEquals(100, request.getPriority());
        assertEquals(10000L, request.getIntervalMillis());
        assertEquals(5000L, request.getMinUpdateIntervalMillis());
        assertEquals(50.0f, request.getMinUpdateDistanceMeters(), 0);
        assertTrue(request.isWaitForAccurateLocation());
        assertEquals(service.locationCallback, calls.get(0)[1]);
        // onDestroy makes a second client call whose first argument is the same callback that was
        // registered.
        service.onDestroy();
        assertEquals(service.locationCallback, calls.get(1)[0]);
    }

    @Test
    public void locationFixesReachServerOnceInOrder() throws Exception {
        // The service is only created, not started; fixes go straight into its callback.
        LocationForegroundService service = Robolectric.buildService(LocationForegroundService.class).create().get();
        for (double lon : new double[] {51.4, 51.5}) {
            Location fix = new Location("fused");
            fix.setLatitude(35.7);
            fix.setLongitude(lon);
            service.locationCallback.onLocationResult(LocationResult.create(List.of(fix)));
        }
        // Uploads run off the test thread; the wait ends once the server has both fixes and the
        // stored "location_queue" is the empty JSON array.
        waitFor(() -> server.locations.size() >= 2
                && "[]".equals(app.getSharedPreferences("ixverio_driver", 0).getString("location_queue", null)));
        // Exactly two uploads, in arrival order (longitude 51.4 before 51.5), so no fix is sent
        // twice or reordered.
        assertEquals(2, server.locations.size());
        assertEquals(51.4, server.locations.get(0).getDouble("lon"), 0);
        assertEquals(51.5, server.locations.get(1).getDouble("lon"), 0);
    }
}
