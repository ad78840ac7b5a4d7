/*
 * Hosts the Flutter UI and answers two method channels. The native channel handles permission
 * requests and hands out a saved notification route, and the location channel starts or stops the
 * location service. Permission calls park their CallResult until onRequestPermissionsResult
 * replies with a granted flag. Routes carried by launch or new intents are saved in the
 * ixverio_push preferences and, when the channel exists, pushed to Dart as notificationTap.
 * mainHandler posts onto the main thread, and instance weakly holds the native channel.
 */
package ir.ixverio.driver;

import io.flutter.embedding.android.FlutterActivity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import channel.CallCodec;
import channel.CallRequest;
import channel.CallResult;
import channel.MethodInvoker;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import messaging.Messenger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

public final class MainActivity extends FlutterActivity {
    public final String nativeChannelName = "ir.ixverio.driver/native";
    public final String locationChannelName = "ir.ixverio.driver/location";
    /**
     * The three request codes let onRequestPermissionsResult ignore results that belong to other
     * requests.
     */
    public final int locationPermissionRequest = 4101;
    public final int backgroundPermissionRequest = 4102;
    public final int notificationPermissionPermissionRequest = 4103;
    /**
     * Shared with IxverioMessagingService so it can post work onto the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so the static field does not keep the channel reachable after the activity is gone.
     */
    public static WeakReference instance;

    public MethodInvoker methodChannel;
    /**
     * Only one pending result is held; a second permission request before an answer replaces it.
     */
    public CallResult pendingPermissionResult;

    @Override
    public final void configureFlutterEngine(Messenger messenger) {
        methodChannel = new MethodInvoker(messenger, nativeChannelName, CallCodec.INSTANCE);
        methodChannel.setHandler(this::onNativeCall);
        instance = new WeakReference(methodChannel);
        new MethodInvoker(messenger, locationChannelName, CallCodec.INSTANCE).setHandler(this::onLocationCall);
        // Runs after methodChannel is assigned so a route in the launch intent can be sent to Dart
        // as well as saved.
        dispatchNotificationRoute(getIntent());
    }

    private void onNativeCall(CallRequest call, CallResult result) {
        switch (call.method) {
            case "requestLocationPermission":
                askPermissions(result, locationPermissionRequest,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case "requestBackgroundLocationPermission":
                askPermissions(result, backgroundPermissionRequest, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                break;
            case "requestNotificationPermission":
                askPermissions(result, notificationPermissionPermissionRequest, Manifest.permission.POST_NOTIFICATIONS);
                break;
            case "getPendingNotificationRoute": {
                SharedPreferences push = getSharedPreferences("ixverio_push", MODE_PRIVATE);
                // Read once: the route is returned and then removed, so a second call yields null.
                result.success(push.getString("pending_notification_route", null));
                push.edit().remove("pending_notification_route").apply();
                break;
            }
            default:
                result.notImplemented();
        }
    }

    /** The result is answered from onRequestPermissionsResult. */
    private void askPermissions(CallResult result, int requestCode, String... permissions) {
        pendingPermissionResult = result;
        requestPermissions(permissions, requestCode);
    }

    private void onLocationCall(CallRequest call, CallResult result) {
        Map arguments = call.arguments instanceof Map ? (Map) call.arguments : null;
        Intent service = new Intent(this, LocationForegroundService.class);
        switch (call.method) {
            case "startLocationService":
                // Stored in the same ixverio_driver preferences file that BootReceiver checks,
                // before the service starts; missing arguments are stored as empty strings.
                getSharedPreferences("ixverio_driver", MODE_PRIVATE).edit()
                        .putString("api_url", resolveArgument(arguments, call, "apiUrl"))
                        .putString("session_cookie", resolveArgument(arguments, call, "sessionCookie"))
                        .apply();
                TrackingSwitch.setEnabled(this, true);
                startForegroundService(service);
                TokenRegistration.start(this);
                result.success(true);
                break;
            case "stopLocationService":
                TrackingSwitch.setEnabled(this, false);
                stopService(service);
                result.success(true);
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public final void onDestroy() {
        Reference current = instance;
        MethodInvoker channel = current != null ? (MethodInvoker) current.get() : null;
        // A newer activity may already have replaced the static reference; clearing it only while
        // it holds this activity's channel leaves the newer one intact.
        if (channel == methodChannel) {
            instance = null;
        }
        methodChannel = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Replaces the activity intent so later getIntent calls see the newest notification tap.
        setIntent(intent);
        dispatchNotificationRoute(intent);
    }

    public final void dispatchNotificationRoute(Intent intent) {
        String route = intent != null ? intent.getStringExtra("ixverio_notification_route") : null;
        if (route == null) {
            route = "";
        }
        // A missing extra becomes "" and, like any route not starting with "/", is ignored:
        // "/trips" is stored and sent, "trips" is dropped.
        if (!route.startsWith("/")) {
            return;
        }
        if (route.startsWith("/")) {
            getSharedPreferences("ixverio_push", MODE_PRIVATE).edit()
                    .putString("pending_notification_route", route).apply();
        }
        // Before the engine is configured, the saved preference is the only delivery path, read
        // later through getPendingNotificationRoute.
        if (methodChannel != null) {
            methodChannel.invokeMethod("notificationTap", MapsKt.mapOf(new Pair("route", route)), null);
        }
        if (intent != null) {
            // Removing the extra keeps the same intent from dispatching its route a second time.
            intent.removeExtra("ixverio_notification_route");
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != locationPermissionRequest
                && requestCode != backgroundPermissionRequest
                && requestCode != notificationPermissionPermissionRequest) {
            return;
        }
        // Any one grant counts: fine denied but coarse granted gives true; an empty array, as when
        // the dialog is cancelled, gives false.
        boolean granted = false;
        if (grantResults.length != 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    break;
                }
            }
        }
        if (pendingPermissionResult != null) {
            pendingPermissionResult.success(
                    MapsKt.mapOf(new Pair("granted", granted)));
        }
        // Cleared so a late or repeated callback cannot answer the same result twice.
        pendingPermissionResult = null;
    }

    /**
     * Prefers the map value's toString, so {"apiUrl": 5} yields "5"; otherwise reads the argument
     * as a String, and a missing value becomes "".
     */
    public static final String resolveArgument(Map arguments, CallRequest call, String name) {
        Object globalValue = arguments != null ? arguments.get(name) : null;
        String globalString = globalValue != null ? globalValue.toString() : null;
        if (globalString != null) {
            return globalString;
        }
        String value = (String) call.argument(name);
        return value != null ? value : "";
    }

}
