/*
 * Wraps a Bundle of event parameters and prints it as {key=value, ...}.
 */
package app.flags;

import android.os.Bundle;

/** An event's parameters. */
public final class EventParams {
    public final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The parameters as {key=value, ...}. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // A length above 1 means an entry already follows the brace, so a comma goes first.
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(bundle.get(key));
        }
        return text.append('}').toString();
    }
}
