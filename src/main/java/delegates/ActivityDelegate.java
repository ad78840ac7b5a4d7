package delegates;

import java.lang.ref.WeakReference;
import java.util.Set;

import androidx.collection.ArraySet;

import locale.Locales;

/** The app-wide locale state shared by the activity delegates. */
public abstract class ActivityDelegate {
    /** Weak references to the live delegates, each added when it is created. */
    public static final Set<WeakReference<ActivityDelegate>> activeDelegates = new ArraySet<>();
    /** The locales kept for releases before API 33, where the system keeps none per app. */
    public static Locales storedLocales;
    /** Set once the saved app locales have been handed on. */
    public static boolean localesApplied;
}
