package locale;

import android.os.Build;

public final class BuildCheck {
    /** API 33 or later, where the system keeps each app's locales. */
    public static boolean isNewApi() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
