/*
 * Exposes configuration values as FlagSupplier instances, with one static constant per value, each
 * marked by an int index from 0 to 29. getValue switches on that index, reads the value tied to
 * one "measurement." key through k1_2.a, and returns it boxed. Most cases return a Long, six
 * return an Integer, and index 21 returns a String, so callers must cast according to the constant
 * they hold. The only state is the index, so each call to getValue reads again instead of reusing
 * an earlier result.
 */
package app.flags;

import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.k1_2;

import java.util.List;

/**
 * Implementing FlagSupplier lets callers hold any of these constants through the interface and
 * call getValue without knowing its index.
 */
public final class ConfigFlagSupplier implements FlagSupplier {
    /**
     * The index given to each constant picks its case in getValue. For example, configCacheTime
     * uses 10, which reads the key "measurement.config.cache_time" and returns a Long.
     */
    public static final ConfigFlagSupplier audienceFilterResultMaxCount = new ConfigFlagSupplier(27);
    public static final ConfigFlagSupplier configCacheTime = new ConfigFlagSupplier(10);
    public static final ConfigFlagSupplier configUrlScheme = new ConfigFlagSupplier(21);
    public static final ConfigFlagSupplier debugUploadInterval = new ConfigFlagSupplier(15);
    public static final ConfigFlagSupplier serviceClientIdleDisconnectMillis = new ConfigFlagSupplier(28);
    public static final ConfigFlagSupplier serviceClientReconnectMillis = new ConfigFlagSupplier(29);
    public static final ConfigFlagSupplier staleDataDeletionInterval = new ConfigFlagSupplier(18);
    public static final ConfigFlagSupplier uploadInterval = new ConfigFlagSupplier(13);
    /**
     * Indices 0 to 9 pick the "measurement.sgtm." keys. The constants are declared out of index
     * order, so the index decides which key is read, not the position of the declaration.
     */
    public static final ConfigFlagSupplier sgtmUploadRetryMaxWait = new ConfigFlagSupplier(0);
    public static final ConfigFlagSupplier sgtmBatchRetryInterval = new ConfigFlagSupplier(1);
    public static final ConfigFlagSupplier sgtmBatchRetryMaxWait = new ConfigFlagSupplier(2);
    public static final ConfigFlagSupplier sgtmBatchRetryMaxCount = new ConfigFlagSupplier(3);
    public static final ConfigFlagSupplier sgtmUploadMaxQueuedBatches = new ConfigFlagSupplier(4);
    public static final ConfigFlagSupplier sgtmUploadBatchesRetrievalLimit = new ConfigFlagSupplier(5);
    public static final ConfigFlagSupplier sgtmUploadMinDelayAfterStartup = new ConfigFlagSupplier(6);
    public static final ConfigFlagSupplier sgtmUploadMinDelayAfterBroadcast = new ConfigFlagSupplier(7);
    public static final ConfigFlagSupplier sgtmUploadMinDelayAfterBackground = new ConfigFlagSupplier(8);
    public static final ConfigFlagSupplier sgtmBatchLongQueuingThreshold = new ConfigFlagSupplier(9);
    public static final ConfigFlagSupplier uploadBackoffPeriod = new ConfigFlagSupplier(11);
    public static final ConfigFlagSupplier uploadWindowInterval = new ConfigFlagSupplier(12);
    public static final ConfigFlagSupplier realtimeUploadInterval = new ConfigFlagSupplier(14);
    public static final ConfigFlagSupplier uploadMinimumDelay = new ConfigFlagSupplier(16);
    public static final ConfigFlagSupplier alarmManagerMinimumInterval = new ConfigFlagSupplier(17);
    public static final ConfigFlagSupplier refreshBlacklistedConfigInterval = new ConfigFlagSupplier(19);
    public static final ConfigFlagSupplier initialUploadDelayTime = new ConfigFlagSupplier(20);
    public static final ConfigFlagSupplier uploadRetryTime = new ConfigFlagSupplier(22);
    public static final ConfigFlagSupplier uploadRetryCount = new ConfigFlagSupplier(23);
    public static final ConfigFlagSupplier uploadMaxQueueTime = new ConfigFlagSupplier(24);
    public static final ConfigFlagSupplier googleSignalMaxQueueTime = new ConfigFlagSupplier(25);
    public static final ConfigFlagSupplier lifetimeValueMaxCurrencyTracked = new ConfigFlagSupplier(26);
    /**
     * Picks the switch case in getValue. It is fixed at construction and is never range-checked.
     */
    public final int index;

    /**
     * The constructor is public, so any int is accepted. Indices outside 0 to 28, including 29, go
     * to the default case and read the service client reconnect key.
     */
    public ConfigFlagSupplier(int index) {
        this.index = index;
    }

    // Returns the current value of the flag selected by index
    @Override
    public final Object getValue() {
        // Every branch calls i1_2.l.get() before its own read and returns directly, so no case
        // falls through into another.
        switch (this.index) {
            case 0: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                // The (Long) cast throws ClassCastException if the value read is not a Long. The
                // same holds for every Long case below.
                return (Long) k1_2.a.g(21600000L, "measurement.sgtm.upload.retry_max_wait", 52).get();
            }
            case 1: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(1800000L, "measurement.sgtm.batch.retry_interval", 41).get();
            }
            case 2: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(21600000L, "measurement.sgtm.batch.retry_max_wait", 43).get();
            }
            case 3: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                // The Long is narrowed by an int cast, which keeps only its low 32 bits. For
                // example, a value read as 4294967306 would become Integer 10.
                return Integer.valueOf((int) ((Long) k1_2.a.g(10L, "measurement.sgtm.batch.retry_max_count", 42).get()).longValue());
            }
            case 4: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                // Narrowed to Integer the same way, so casting this constant's value to Long
                // throws ClassCastException.
                return Integer.valueOf((int) ((Long) k1_2.a.g(5000L, "measurement.sgtm.upload.max_queued_batches", 47).get()).longValue());
            }
            case 5: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return Integer.valueOf((int) ((Long) k1_2.a.g(5L, "measurement.sgtm.upload.batches_retrieval_limit", 46).get()).longValue());
            }
            case 6: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(5000L, "measurement.sgtm.upload.min_delay_after_startup", 50).get();
            }
            case 7: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(1000L, "measurement.sgtm.upload.min_delay_after_broadcast", 49).get();
            }
            case 8: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(600000L, "measurement.sgtm.upload.min_delay_after_background", 48).get();
            }
            case 9: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(240000L, "measurement.sgtm.batch.long_queuing_threshold", 40).get();
            }
            case 10: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                // Case numbers must match the constant indices. uploadInterval's 13 reads
                // "measurement.upload.interval" and backoff uses 11, so changing one index quietly
                // serves a neighbouring key.
                return (Long) k1_2.a.g(86400000L, "measurement.config.cache_time", 5).get();
            }
            case 11: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(43200000L, "measurement.upload.backoff_period", 63).get();
            }
            case 12: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(3600000L, "measurement.upload.window_interval", 79).get();
            }
            case 13: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(3600000L, "measurement.upload.interval", 65).get();
            }
            case 14: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(10000L, "measurement.upload.realtime_upload_interval", 33).get();
            }
            case 15: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(1000L, "measurement.upload.debug_upload_interval", 9).get();
            }
            case 16: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(500L, "measurement.upload.minimum_delay", 28).get();
            }
            case 17: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(60000L, "measurement.alarm_manager.minimum_interval", 27).get();
            }
            case 18: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(86400000L, "measurement.upload.stale_data_deletion_interval", 53).get();
            }
            case 19: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(604800000L, "measurement.upload.refresh_blacklisted_config_interval", 34).get();
            }
            case 20: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(15000L, "measurement.upload.initial_upload_delay_time", 64).get();
            }
            case 21: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                // Unlike the other cases, this one uses k1_2.a.i, with the key as the middle
                // argument, and casts the result to String instead of Long.
                return (String) k1_2.a.i(8, "measurement.config.url_scheme", "https").get();
            }
            case 22: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(1800000L, "measurement.upload.retry_time", 77).get();
            }
            case 23: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                // Uses the same int narrowing as case 3, so the retry count reaches callers as an
                // Integer.
                return Integer.valueOf((int) ((Long) k1_2.a.g(6L, "measurement.upload.retry_count", 76).get()).longValue());
            }
            case 24: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(518400000L, "measurement.upload.max_queue_time", 73).get();
            }
            case 25: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(605000L, "measurement.upload.google_signal_max_queue_time", 15).get();
            }
            case 26: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                // Also narrowed to Integer, as is the audience filter count in case 27.
                return Integer.valueOf((int) ((Long) k1_2.a.g(4L, "measurement.lifetimevalue.max_currency_tracked", 17).get()).longValue());
            }
            case 27: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return Integer.valueOf((int) ((Long) k1_2.a.g(200L, "measurement.audience.filter_result_max_count", 22).get()).longValue());
            }
            case 28: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(5000L, "measurement.service_client.idle_disconnect_millis", 36).get();
            }
            // Reached by index 29, which is serviceClientReconnectMillis, and by any index that
            // has no case of its own.
            default: {
                List flags = FeatureFlags.FLAGS;
                i1_2.l.get();
                return (Long) k1_2.a.g(1000L, "measurement.service_client.reconnect_millis", 38).get();
            }
        }
    }
}
