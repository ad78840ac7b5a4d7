package source;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the flag service that supplies flag overrides: an override value per flag name,
 * none by default. A test or the start sets them.
 */
public final class FlagSource {
    public static final FlagSource INSTANCE = new FlagSource();

    private final Map<String, String> overrides = new ConcurrentHashMap<>();

    /** The override for this flag, or null when there is none. */
    public String get(String name) {
        return overrides.get(name);
    }

    /** Sets the override for this flag; null removes it. */
    public void set(String name, String value) {
        if (value == null) {
            overrides.remove(name);
        } else {
            overrides.put(name, value);
        }
    }
}
