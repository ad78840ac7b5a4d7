package locale;

import android.os.LocaleList;

/** A list of locales, held by its platform form. */
public final class Locales {
    public static final Locales empty = new Locales(new PlatformLocales(LocaleList.getEmptyLocaleList()));

    public final PlatformLocales impl;

    public Locales(PlatformLocales impl) {
        this.impl = impl;
    }
}
