package ir.ixverio.driver;

import D2.h_2;

import Z1.d_2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import i2.j;

import j2.k_2;
import j2.n_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

import t2.o_2;

public final class MainActivity extends d_2 {
    public final String nativeChannelName = "ir.ixverio.driver/native";
    public final String locationChannelName = "ir.ixverio.driver/location";
    public final int locationPermissionRequest = 4101;
    public final int backgroundPermissionRequest = 4102;
    public final int notificationPermissionPermissionRequest = 4103;
    /**
     * Shared with IxverioMessagingService so it can post work onto the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so a destroyed activity's channel is not kept alive.
     */
    public static WeakReference instance;

    public n_2 methodChannel;
    public j pendingPermissionResult;

    @Override
    public final void onDestroy() {
        // Cleared only while it still points at this activity's channel, so a newer activity's
        // channel survives.
        Reference current = instance;
        n_2 channel = current != null ? (n_2) current.get() : null;
        if (channel == methodChannel) {
            instance = null;
        }
        methodChannel = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        h_2.e(intent, "intent");
        super.onNewIntent(intent);
        // Makes getIntent return the latest intent rather than the launch intent.
        setIntent(intent);
        dispatchNotificationRoute(intent);
    }

    public final void dispatchNotificationRoute(Intent intent) {
        String route = intent != null ? intent.getStringExtra("ixverio_notification_route") : null;
        if (route == null) {
            route = "";
        }
        // Null or empty routes, and routes not starting with "/", are ignored.
        if (!route.startsWith("/")) {
            return;
        }
        if (route.startsWith("/")) {
            // Saved before the channel call so the route is kept when methodChannel is null.
            getSharedPreferences("ixverio_push", MODE_PRIVATE).edit()
                    .putString("pending_notification_route", route).apply();
        }
        if (methodChannel != null) {
            methodChannel.a("notificationTap", o_2.a0(new s2.d_2("route", route)), null);
        }
        if (intent != null) {
            // Dispatching the same intent again then finds no route and returns early.
            intent.removeExtra("ixverio_notification_route");
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        h_2.e(permissions, "permissions");
        h_2.e(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != locationPermissionRequest
                && requestCode != backgroundPermissionRequest
                && requestCode != notificationPermissionPermissionRequest) {
            return;
        }
        boolean granted = false;
        // One granted entry is enough. An empty array, as from a cancelled request, reports false.
        if (grantResults.length != 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    break;
                }
            }
        }
        // Each pending result is answered at most once, and a callback with none pending is
        // dropped.
        if (pendingPermissionResult != null) {
            pendingPermissionResult.success(
                    o_2.a0(new s2.d_2("granted", granted)));
        }
        pendingPermissionResult = null;
    }

    /**
     * A value from the map wins and is turned into a string. Otherwise the call argument is used,
     * and "" is returned when both are missing.
     */
    public static final String resolveArgument(Map arguments, k_2 call, String name) {
        Object globalValue = arguments != null ? arguments.get(name) : null;
        String globalString = globalValue != null ? globalValue.toString() : null;
        if (globalString != null) {
            return globalString;
        }
        String value = (String) call.a(name);
        return value != null ? value : "";
    }

}
