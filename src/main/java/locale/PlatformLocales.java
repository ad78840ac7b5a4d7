package locale;

import android.os.LocaleList;

/** Locales backed by the platform's LocaleList. */
public final class PlatformLocales {
    public final LocaleList list;

    public PlatformLocales(LocaleList list) {
        this.list = list;
    }
}
