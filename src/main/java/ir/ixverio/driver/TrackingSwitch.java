package ir.ixverio.driver;

import android.content.Context;

/** The driver's tracking switch, which BootReceiver reads after a restart. */
public final class TrackingSwitch {
    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("ixverio_driver", Context.MODE_PRIVATE).edit().putBoolean("location_service_enabled", enabled).apply();
    }
}
