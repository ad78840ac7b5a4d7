/*
 * Runs location tracking as a foreground service with an ongoing, low-importance notification.
 * onCreate builds the notification channel, the fused location client and the upload callback.
 * onStartCommand marks tracking enabled and goes to the foreground. It then either stops when fine
 * location is not granted or registers the callback for updates on the main looper. onDestroy
 * unregisters that same callback, so one callback instance must live as long as the service.
 */
package ir.ixverio.driver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class LocationForegroundService extends Service {
    /**
     * Set in onCreate; onStartCommand and onDestroy both expect it to exist already.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUploadCallback locationCallback;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(NotificationManager.class);
        // The id must match the one given to NotificationCompat.Builder in onStartCommand; low
        // importance keeps the ongoing notice silent.
        NotificationChannel channel = new NotificationChannel(
                "driver_location",
                "\u0645\u0648\u0642\u0639\u06cc\u062a \u0631\u0627\u0646\u0646\u062f\u0647",
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("\u0646\u0645\u0627\u06cc\u0634 \u0648\u0636\u0639\u06cc\u062a \u0627\u0631\u0633\u0627\u0644 \u0645\u0648\u0642\u0639\u06cc\u062a \u0647\u0646\u06af\u0627\u0645 \u0622\u0645\u0627\u062f\u0647\u200c\u0628\u0647\u200c\u06a9\u0627\u0631");
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationUploadCallback(this);
    }

    @Override
    public final void onDestroy() {
        // Unregisters the location callback from the fused client.
        // Removal is keyed by the same callback used when registering in onStartCommand.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        TrackingSwitch.setEnabled(this, true);

        Intent openIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE is required for
        // PendingIntents when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                openIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "driver_location");
        builder.setSmallIcon(android.R.drawable.ic_menu_mylocation);
        builder.setContentTitle("rideport drivers");
        builder.setContentText("\u0645\u0648\u0642\u0639\u06cc\u062a \u0634\u0645\u0627 \u0647\u0646\u06af\u0627\u0645 \u0622\u0645\u0627\u062f\u0647\u200c\u0628\u0647\u200c\u06a9\u0627\u0631 \u0627\u0631\u0633\u0627\u0644 \u0645\u06cc\u200c\u0634\u0648\u062f");
        builder.setContentIntent(pendingIntent);
        builder.setCategory("service");
        // -1 is PRIORITY_LOW, the pre-channel counterpart of the channel's low importance.
        builder.setPriority(-1);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");

        // Comes before the permission check because a service started with startForegroundService
        // must call startForeground promptly, even on the path that stops at once.
        startForeground(1401, notification);

        // 0 is PERMISSION_GRANTED; without it the enabled flag set at the top is turned off again
        // and the service stops.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            TrackingSwitch.setEnabled(this, false);
            stopSelf();
            return START_STICKY;
        }

        // High-accuracy updates every 10 s, at most every 5 s, after moving 50 m.
        LocationRequest request = new LocationRequest.Builder(100, 10000L).setMinUpdateIntervalMillis(5000L)
                .setMinUpdateDistanceMeters(50.0F).setWaitForAccurateLocation(true).build();

        Looper mainLooper = getMainLooper();
        // getMainLooper is normally non-null; the fallback uses the calling thread's looper and
        // fails fast if there is none.
        if (mainLooper == null) {
            mainLooper = Looper.myLooper();
            Objects.requireNonNull(mainLooper, "invalid null looper");
        }
        fusedLocationClient.requestLocationUpdates(request, locationCallback, mainLooper);
        // START_STICKY asks the system to recreate the service after it is killed; the incoming
        // intent is never read, so a null restart intent changes nothing here.
        return START_STICKY;
    }
}
