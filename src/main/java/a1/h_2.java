package a1;

import android.content.Context;

/** The driver's tracking switch, which BootReceiver reads after a restart. */
public final class h_2 {
    public static void K(Context context, boolean enabled) {
        context.getSharedPreferences("ixverio_driver", 0).edit().putBoolean("location_service_enabled", enabled).apply();
    }
}
