/*
 * On any broadcast it receives, restarts location tracking only when the stored
 * location_service_enabled flag is true and fine location is granted; otherwise it does nothing.
 */
package ir.ixverio.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!context.getSharedPreferences("ixverio_driver", 0).getBoolean("location_service_enabled", false)) {
            return;
        }
        // 0 is PERMISSION_GRANTED; without it the service would stop itself right after starting.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        TrackingSwitch.setEnabled(context, true);
        Intent serviceIntent = new Intent(context, LocationForegroundService.class);
        context.startForegroundService(serviceIntent);
    }
}
