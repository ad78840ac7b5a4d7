package app.flags;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** The app's measurement configuration: its flags and whether it is a debug build. */
public final class AppConfig {
    private final Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    /** The flag's Boolean value; the flags are the same whatever the app id. */
    public boolean isFlagEnabled(String appId, FlagSupplier flag) {
        return (Boolean) flag.getValue();
    }

    /** Whether the app is debuggable. */
    public boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
