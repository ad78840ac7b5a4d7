/*
 * Looks up its name in the flag source on each get(); no value gives the default, and a value is
 * parsed to the default's type: Boolean, Long, Double, or else returned as the string.
 */
package com.google.android.gms.internal.measurement;

import source.FlagSource;

/** One flag: the flag service's override for its name, read as the default's type, else the default. */
public class e6 {
    private final String name;
    private final Object defaultValue;
    private final FlagSource source;

    public e6(String name, Object defaultValue, FlagSource source) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.source = source;
    }

    public final Object get() {
        String value = source.get(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Boolean) {
                // parseBoolean never throws: any text but "true", in any case, gives false.
                return Boolean.parseBoolean(value);
            }
            if (defaultValue instanceof Long) {
                return Long.parseLong(value);
            }
            if (defaultValue instanceof Double) {
                return Double.parseDouble(value);
            }
            return value;
        } catch (NumberFormatException e) {
            // An unparsable number, as "abc" or "1.5" for a Long flag, falls back to the default.
            return defaultValue;
        }
    }
}
