package location;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

/** The locations waiting to be sent, kept as "location_queue" in the driver preferences. */
public final class LocationQueue {
    /** Held by whoever reads or rewrites the queue. */
    public static final Object lock = new Object();

    /** The stored queue; empty when none is stored or it can't be read. */
    public static JSONArray load(Context context) {
        String text = context.getSharedPreferences("ixverio_driver", Context.MODE_PRIVATE).getString("location_queue", null);
        if (text == null) {
            return new JSONArray();
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
