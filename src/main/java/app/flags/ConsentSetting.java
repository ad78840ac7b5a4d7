package app.flags;

import android.content.SharedPreferences;

/** One boolean measurement setting, kept in SharedPreferences. */
public final class ConsentSetting {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public ConsentSetting(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** The stored value, or the default when none is stored. */
    public boolean isGranted() {
        return preferences.getBoolean(key, defaultValue);
    }

    /** Stores the value. */
    public void setGranted(boolean granted) {
        preferences.edit().putBoolean(key, granted).apply();
    }
}
