package delegates;

import android.content.Context;

import java.lang.ref.WeakReference;

/** The delegate of one activity; it counts as live from its creation. */
public final class ActivityDelegateImpl extends ActivityDelegate {
    public final Context context;

    public ActivityDelegateImpl(Context context) {
        this.context = context;
        synchronized (activeDelegates) {
            activeDelegates.add(new WeakReference<>(this));
        }
    }
}
