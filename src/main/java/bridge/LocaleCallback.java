package bridge;

import android.content.Context;
import android.content.res.Configuration;

import app.locale.LocaleManager;
import flags.StringLookup;

/** Answers the Dart side's string lookups; kind 9 looks up the LocaleManager's app strings. */
public final class LocaleCallback implements StringLookup {
    public final int kind;
    public final Object target;

    public LocaleCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The app's string resource named key, in the given locale when there is one; null when the app lacks it. */
    @Override
    public String lookupString(String key, String locale) {
        Context context = ((LocaleManager) target).context;
        Context localized = context;
        if (locale != null) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(LocaleManager.parseLocale(locale));
            localized = context.createConfigurationContext(config);
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id != 0 ? localized.getString(id) : null;
    }
}
