package ir.ixverio.driver;

import B0.e_2;

import Q0.b_2;
import Q0.h_2;
import Q0.i_2;

import R0.f_2;

import S0.z_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;

import f1.d_2;

import q2.c_2;

import v.o_2;

/**
 * Foreground service that keeps a location callback registered while the driver has tracking on.
 */
public final class LocationForegroundService extends Service {
    /**
     * Both fields are created in onCreate and used by onStartCommand and onDestroy.
     */
    public d_2 fusedLocationClient;
    public c_2 locationCallback;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(NotificationManager.class);
        // The id "driver_location" must match the channel id given to the builder in
        // onStartCommand. Low importance keeps the ongoing notification silent.
        NotificationChannel channel = new NotificationChannel(
                "driver_location",
                "\u0645\u0648\u0642\u0639\u06cc\u062a \u0631\u0627\u0646\u0646\u062f\u0647",
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("\u0646\u0645\u0627\u06cc\u0634 \u0648\u0636\u0639\u06cc\u062a \u0627\u0631\u0633\u0627\u0644 \u0645\u0648\u0642\u0639\u06cc\u062a \u0647\u0646\u06af\u0627\u0645 \u0622\u0645\u0627\u062f\u0647\u200c\u0628\u0647\u200c\u06a9\u0627\u0631");
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);
        fusedLocationClient = new d_2(this, d_2.k, b_2.a, h_2.c);
        locationCallback = new c_2(this);
    }

    @Override
    public final void onDestroy() {
        // Unregisters the location callback from the fused client.
        i_2 client = fusedLocationClient;
        // Removal is keyed by the same callback and c_2 simple name used when registering in
        // onStartCommand.
        String simpleName = c_2.class.getSimpleName();
        z_2.e(simpleName, "Listener type must not be empty");
        client.c(new f_2(locationCallback, simpleName), 2418).d(f1.b_2.k, f1.a_2.k);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        a1.h_2.K(this, true);

        Intent openIntent = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions. Request code 0
        // with FLAG_UPDATE_CURRENT reuses one intent across restarts.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                openIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        o_2 builder = new o_2(this, "driver_location");
        builder.t.icon = android.R.drawable.ic_menu_mylocation;
        builder.e = o_2.b("rideport drivers");
        builder.f = o_2.b("\u0645\u0648\u0642\u0639\u06cc\u062a \u0634\u0645\u0627 \u0647\u0646\u06af\u0627\u0645 \u0622\u0645\u0627\u062f\u0647\u200c\u0628\u0647\u200c\u06a9\u0627\u0631 \u0627\u0631\u0633\u0627\u0644 \u0645\u06cc\u200c\u0634\u0648\u062f");
        builder.g = pendingIntent;
        builder.n = "service";
        builder.j = -1;
        builder.c(2, true);
        builder.c(8, true);
        Notification notification = builder.a();
        D2.h_2.d(notification, "build(...)");

        // Called before the permission check so that the startForegroundService contract is met
        // even on the stopSelf path. The id 1401 must not be 0.
        startForeground(1401, notification);

        if (w.c_2.a(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            a1.h_2.K(this, false);
            stopSelf();
            return START_STICKY;
        }

        // High-accuracy updates every 10 s, at most every 5 s, after moving 50 m.
        LocationRequest request = new LocationRequest(100, 10000L, Math.min(5000L, 10000L), Math.max(0L, 10000L),
                Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, 50.0F, true, 10000L, 0, 0, null, false,
                new WorkSource(null), null);

        i_2 client = fusedLocationClient;
        Looper mainLooper = getMainLooper();
        // Falls back to the calling thread's looper, which then receives the callbacks.
        if (mainLooper == null) {
            mainLooper = Looper.myLooper();
            z_2.h(mainLooper, "invalid null looper");
        }
        String simpleName = c_2.class.getSimpleName();
        P0.h_2 listenerHolder = new P0.h_2(mainLooper, locationCallback, simpleName);
        f1.c_2 updateListener = new f1.c_2();
        updateListener.m = client;
        updateListener.k = true;
        updateListener.l = listenerHolder;
        e_2 registerFunction = new e_2(updateListener, 28, request);
        R0.h_2 registrationBuilder = new R0.h_2();
        registrationBuilder.e = true;
        registrationBuilder.a = registerFunction;
        registrationBuilder.b = updateListener;
        registrationBuilder.c = listenerHolder;
        registrationBuilder.f = 2436;
        // The intent is never read, so a START_STICKY restart with a null intent still registers
        // normally.
        client.b(registrationBuilder.a());
        return START_STICKY;
    }
}
