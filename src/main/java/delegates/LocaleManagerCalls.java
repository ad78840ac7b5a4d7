package delegates;

import android.app.LocaleManager;
import android.os.LocaleList;

/** The application locales of the system locale service (API 33). */
public final class LocaleManagerCalls {
    public static LocaleList getLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
