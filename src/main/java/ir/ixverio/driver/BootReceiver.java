package ir.ixverio.driver;

import D2.h_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import w.c_2;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        h_2.e(context, "context");
        // Restarts tracking only when the stored flag is true (a missing key counts as false) and
        // the fine-location check returns 0.
        if (!context.getSharedPreferences("ixverio_driver", 0).getBoolean("location_service_enabled", false)) {
            return;
        }
        if (c_2.a(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        a1.h_2.K(context, true);
        Intent serviceIntent = new Intent(context, LocationForegroundService.class);
        context.startForegroundService(serviceIntent);
    }
}
