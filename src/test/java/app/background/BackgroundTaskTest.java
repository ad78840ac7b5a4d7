/*
 * Runs BackgroundTask under Robolectric for each of its jobs: the delayed profile-install chain,
 * restoring saved app locales (kind 3), registering the push token (kind 4) and sending queued
 * locations (kind 5). Each test seeds the driver or push preferences or the app_locales file, runs
 * the task on the test thread, then checks the preferences, the LocaleManager or what the local
 * ApiServer received. The server is built with cookie sid=1; a request carrying sid=2 gets HTTP
 * 401.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.io.FileOutputStream;
import java.time.Duration;

import delegates.ActivityDelegate;
import delegates.ActivityDelegateImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences driver = app.getSharedPreferences("ixverio_driver", 0);
    private final SharedPreferences push = app.getSharedPreferences("ixverio_push", 0);
    private final ApiServer server = new ApiServer("sid=1");

    /**
     * Declares Exception because the ApiServer field initializer can throw a checked exception,
     * which every constructor must then declare.
     */
    public BackgroundTaskTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.close();
        // The delegate list is static, so it is emptied here to keep one test's delegates from
        // reaching the next.
        ActivityDelegate.activeDelegates.clear();
    }

    @Test
    public void profileInstallChain() throws Exception {
        long now = SystemClock.uptimeMillis();
        new BackgroundTask(new ProfileInstallerInitializer(), app).run();
        // Measured from the uptime read before run; the task's post must land between 5000 and
        // 5999 ms later.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - now;
        assertTrue("delay " + delay, delay >= 5000 && delay <= 5999);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
        // The profile write finishes asynchronously after the looper task, so the log is polled
        // every 50 ms, for about 5 seconds at most.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("ProfileWriter").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowLog.getLogsForTag("ProfileWriter").get(0).msg.startsWith("result"));
    }

    private void saveLocales(String tags) throws Exception {
        try (FileOutputStream out = app.openFileOutput("app_locales", Context.MODE_PRIVATE)) {
            out.write(tags.getBytes());
        }
    }

    @Test
    public void savedLocalesAreRestoredOnce() throws Exception {
        LocaleManager localeManager = app.getSystemService(LocaleManager.class);
        ComponentName holder = new ComponentName(app, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        // The locales holder service starts disabled, and the restore must enable it.
        assertFalse(app.getPackageManager().getServiceInfo(holder, PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
        saveLocales("fa,en-US");
        new BackgroundTask(app, 3).run();
        assertEquals(LocaleList.forLanguageTags("fa,en-US"), localeManager.getApplicationLocales());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(holder));
        // Cleared so the second run must set it again; with the saved tags now de, the locales
        // stay fa,en-US, so the saved tags are applied only once.
        ActivityDelegate.localesApplied = false;
        saveLocales("de");
        new BackgroundTask(app, 3).run();
        assertEquals(LocaleList.forLanguageTags("fa,en-US"), localeManager.getApplicationLocales());
        assertTrue(ActivityDelegate.localesApplied);
    }

    @Test
    public void localesInEffectAreKept() throws Exception {
        app.getSystemService(LocaleManager.class).setApplicationLocales(LocaleList.forLanguageTags("en"));
        // Locales already set through the LocaleManager, with a delegate created, must not be
        // replaced by the saved fa.
        new ActivityDelegateImpl(app);
        saveLocales("fa");
        new BackgroundTask(app, 3).run();
        assertEquals(LocaleList.forLanguageTags("en"), app.getSystemService(LocaleManager.class).getApplicationLocales());
    }

    private void store(String url, String cookie, String token) {
        driver.edit().putString("api_url", url).putString("session_cookie", cookie).apply();
        push.edit().putString("fcm_token", token).putString("registered_fcm_token", "old")
                .putString("fcm_registration_error", "earlier").apply();
    }

    @Test
    public void tokenIsRegistered() {
        // The URL with a trailing slash still reaches the server; on success the token is recorded
        // and the earlier error removed.
        store(server.url() + "/", "sid=1", "tok");
        new BackgroundTask(app, 4).run();
        assertEquals("tok", server.tokens.get("sid=1"));
        assertEquals("tok", push.getString("registered_fcm_token", null));
        assertNull(push.getString("fcm_registration_error", null));
    }

    @Test
    public void tokenRegistrationFailures() {
        // Without the trailing slash the request also reaches the server, which answers sid=2 with
        // 401; the response becomes the stored error and the registered token stays old.
        store(server.url(), "sid=2", "tok");
        new BackgroundTask(app, 4).run();
        assertEquals("HTTP 401 {\"error\":\"UNAUTHORIZED\"}", push.getString("fcm_registration_error", null));
        assertEquals("old", push.getString("registered_fcm_token", null));
        // Port 1 refuses the connection, and the stored error names the refusal.
        store("http://127.0.0.1:1", "sid=1", "tok");
        new BackgroundTask(app, 4).run();
        assertTrue(push.getString("fcm_registration_error", "").contains("refused"));
        // A token equal to the registered old one, and an empty cookie, both send nothing, which
        // the empty token map then confirms.
        store(server.url(), "sid=1", "old");
        new BackgroundTask(app, 4).run();
        store(server.url(), "", "tok");
        new BackgroundTask(app, 4).run();
        assertTrue(server.tokens.isEmpty());
    }

    private void queue(String url, String cookie) {
        driver.edit().putString("api_url", url).putString("session_cookie", cookie)
                .putString("location_queue", "[{\"lat\":35.7,\"lon\":51.4},{\"lat\":35.8,\"lon\":51.5}]").apply();
    }

    @Test
    public void queuedLocationsAreSentHeadFirst() {
        queue(server.url() + "/", "sid=1");
        // Both queued points are sent in stored order, and the queue is rewritten as an empty
        // array.
        new BackgroundTask(app, 5).run();
        assertEquals(2, server.locations.size());
        assertEquals(35.7, server.locations.get(0).optDouble("lat"), 0);
        assertEquals(51.5, server.locations.get(1).optDouble("lon"), 0);
        assertEquals("[]", driver.getString("location_queue", null));
    }

    @Test
    public void locationsStayQueuedWhenNotSent() {
        // A 401 reply and an empty API URL both leave the queue stored and the server with no
        // locations.
        queue(server.url(), "sid=2");
        new BackgroundTask(app, 5).run();
        queue("", "sid=1");
        new BackgroundTask(app, 5).run();
        assertTrue(server.locations.isEmpty());
        assertFalse(driver.getString("location_queue", "").equals("[]"));
    }
}
