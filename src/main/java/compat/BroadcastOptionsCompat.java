package compat;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Broadcast options, and sending a broadcast with them (API 34 and later). */
public final class BroadcastOptionsCompat {
    private final BroadcastOptions options;

    private BroadcastOptionsCompat(BroadcastOptions options) {
        this.options = options;
    }

    /** Wraps the options. */
    public static BroadcastOptionsCompat from(BroadcastOptions options) {
        return new BroadcastOptionsCompat(options);
    }

    /** The options as the Bundle that sendBroadcast takes. */
    public Bundle toBundle() {
        return options.toBundle();
    }

    /** Sends the broadcast with these options and no receiver permission. */
    public static void sendBroadcast(Context context, Intent intent, Bundle options) {
        context.sendBroadcast(intent, null, options);
    }
}
