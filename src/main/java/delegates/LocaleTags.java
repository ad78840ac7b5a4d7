package delegates;

import android.os.LocaleList;

public final class LocaleTags {
    /** The LocaleList of comma-separated language tags; "" gives the empty list. */
    public static LocaleList toLocaleList(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
