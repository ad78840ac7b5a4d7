/*
 * Drives MainActivity under Robolectric, with the Messenger making calls as Dart does and logging
 * what native code sends back. Covered here: launch and tap routes, permission requests, starting
 * and stopping tracking, locale reports, string lookup and clearing the static channel on destroy.
 * The static helpers launch and waitFor are shared with AppServicesTest.
 */
package ir.ixverio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.locale.LocaleManager;
import messaging.Messenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import reply.Reply;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String NATIVE = "ir.ixverio.driver/native";
    static final String LOCATION = "ir.ixverio.driver/location";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The route extra is always put, so launch(null) stores the key with a null value; setup()
     * takes the activity through create, start and resume.
     */
    static ActivityController<MainActivity> launch(String route) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent.putExtra("ixverio_notification_route", route)).setup();
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 s in all (200 × 25 = 5000 ms), then asserts once
     * more so a timeout fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startSendsLaunchRouteToDart() {
        // A route in the launch intent is both sent to Dart at start and kept as the pending
        // route.
        Messenger messenger = launch("/rides/7").get().messenger;
        assertTrue(messenger.log.contains(NATIVE + " notificationTap {route=/rides/7}"));
        assertEquals("/rides/7", messenger.callNative(NATIVE, "getPendingNotificationRoute", null).result);
    }

    @Test
    public void notificationTapIsSentOnceAndSavedRouteReadOnce() {
        ActivityController<MainActivity> controller = launch(null);
        Messenger messenger = controller.get().messenger;
        Intent tap = new Intent().putExtra("ixverio_notification_route", "/trips/3");
        // The same tap arrives twice, through the controller and through onNewIntent directly,
        // then a route "trips" follows; the count below shows only the first tap produces a
        // message.
        controller.newIntent(tap);
        controller.get().onNewIntent(tap);
        controller.newIntent(new Intent().putExtra("ixverio_notification_route", "trips"));
        assertEquals(1, messenger.log.stream().filter(line -> line.contains("notificationTap")).count());
        assertTrue(messenger.log.contains(NATIVE + " notificationTap {route=/trips/3}"));
        // The pending route is returned once and then cleared, so the second read gives null.
        assertEquals("/trips/3", messenger.callNative(NATIVE, "getPendingNotificationRoute", null).result);
        assertNull(messenger.callNative(NATIVE, "getPendingNotificationRoute", null).result);
    }

    @Test
    public void permissionRequestsAreAnsweredOnce() {
        // Each row holds the Dart method, the request code the activity must use and the
        // permissions it must ask for, comma-joined.
        String[][] asked = {{"requestLocationPermission", "4101", "android.permission.ACCESS_FINE_LOCATION,android.permission.ACCESS_COARSE_LOCATION"},
                {"requestBackgroundLocationPermission", "4102", "android.permission.ACCESS_BACKGROUND_LOCATION"},
                {"requestNotificationPermission", "4103", "android.permission.POST_NOTIFICATIONS"}};
        MainActivity activity = null;
        for (String[] request : asked) {
            // A fresh activity for each request, so earlier pending replies cannot interfere.
            activity = launch(null).get();
            Reply reply = activity.messenger.callNative(NATIVE, request[0], null);
            assertEquals(Integer.parseInt(request[1]), shadowOf(activity).getLastRequestedPermission().requestCode);
            assertEquals(request[2], String.join(",", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
            // A result with an unrelated code leaves the reply unanswered.
            activity.onRequestPermissionsResult(1, new String[0], new int[] {0});
            assertFalse(reply.answered);
            // A 4101 result answers the pending reply for each of the three requests; with grants
            // {-1, 0}, one granted entry is enough for true.
            activity.onRequestPermissionsResult(4101, new String[] {"a", "b"}, new int[] {-1, 0});
            // A second result does not change the answer, so each request is answered at most
            // once.
            activity.onRequestPermissionsResult(4101, new String[0], new int[0]);
            assertEquals(Map.of("granted", true), reply.result);
        }
        Reply cancelled = activity.messenger.callNative(NATIVE, "requestLocationPermission", null);
        // Empty grant arrays answer a new request with granted false.
        activity.onRequestPermissionsResult(4101, new String[0], new int[0]);
        assertEquals(Map.of("granted", false), cancelled.result);
    }

    @Test
    public void trackingStartsAndStops() throws Exception {
        try (ApiServer server = new ApiServer("sid=1")) {
            // With a token stored, starting tracking also registers that token with the server,
            // which waitFor checks below.
            app.getSharedPreferences("ixverio_push", 0).edit().putString("fcm_token", "tok").apply();
            Messenger messenger = launch(null).get().messenger;
            messenger.callNative(LOCATION, "startLocationService", Map.of("apiUrl", server.url(), "sessionCookie", "sid=1"));
            assertEquals(LocationForegroundService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertTrue(app.getSharedPreferences("ixverio_driver", 0).getBoolean("location_service_enabled", false));
            waitFor(() -> "tok".equals(server.tokens.get("sid=1")));
            // An Integer apiUrl is stored as the text "8080", and a missing sessionCookie is
            // stored as the empty string.
            messenger.callNative(LOCATION, "startLocationService", Map.of("apiUrl", 8080));
            assertEquals("8080", app.getSharedPreferences("ixverio_driver", 0).getString("api_url", null));
            assertEquals("", app.getSharedPreferences("ixverio_driver", 0).getString("session_cookie", null));
            messenger.callNative(LOCATION, "stopLocationService", null);
            assertFalse(app.getSharedPreferences("ixverio_driver", 0).getBoolean("location_service_enabled", true));
            assertEquals(LocationForegroundService.class.getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
        }
    }

    @Test
    public void localesAreSentAtStartAndOnChange() {
        ActivityController<MainActivity> controller = launch(null);
        Configuration config = new Configuration(app.getResources().getConfiguration());
        // The new locale list is zh_Hant_TW first, then en-US.
        config.setLocales(new LocaleList(LocaleManager.parseLocale("zh_Hant_TW"), LocaleManager.parseLocale("en-US")));
        controller.configurationChange(config);
        Messenger messenger = controller.get().messenger;
        // The first log entry is the locale list sent at start; each locale is flattened into
        // language, country, script and variant, so en-US gives "en, US, , ".
        assertEquals("flutter/localization setLocale [en, US, , ]", messenger.log.get(0));
        // After the change, zh_Hant_TW yields "zh, TW, Hant, " followed by en-US's four fields.
        assertTrue(messenger.log.contains("flutter/localization setLocale [zh, TW, Hant, , en, US, , ]"));
        assertEquals(new Locale("fa"), LocaleManager.parseLocale("fa"));
    }

    @Test
    public void stringLookupForDart() {
        Messenger messenger = launch(null).get().messenger;
        String get = "Localization.getStringResource";
        assertEquals("Ixverio Driver", messenger.callNative("flutter/localization", get, Map.of("key", "app_name")).result);
        // With locale "fa", the same key resolves to that locale's own resource value.
        assertEquals("\u0631\u0627\u0646\u0646\u062f\u0647 \u0627\u06cc\u06a9\u0633\u0648\u0631\u06cc\u0648",
                messenger.callNative("flutter/localization", get, Map.of("key", "app_name", "locale", "fa")).result);
        // An unknown key answers with null rather than an error.
        assertNull(messenger.callNative("flutter/localization", get, Map.of("key", "missing")).result);
    }

    @Test
    public void destroyClearsOnlyItsOwnChannel() {
        ActivityController<MainActivity> first = launch(null);
        ActivityController<MainActivity> second = launch(null);
        first.destroy();
        // Destroying the first activity leaves MainActivity.instance holding the second's channel.
        assertEquals(second.get().methodChannel, MainActivity.instance.get());
        second.destroy();
        // Destroying the owner of the stored channel clears the static field itself to null.
        assertNull(MainActivity.instance);
    }
}
