/*
 * Maps each of thirty int indexes to one configuration flag and reads that flag's current value on
 * demand through getValue. Each public constant wraps one index. getValue switches on the index,
 * reads FeatureFlags.FLAGS, calls get on one of two holders, then asks one of two flag sets for a
 * flag object by key name. It returns that object's value as a Boolean, String, Long, Integer or
 * Double, and Integer results are Long values narrowed with an int cast. The double flag is the
 * only case that builds its flag object by hand, caching it in slot 2 of a shared
 * AtomicReferenceArray.
 */
package app.flags;

import com.google.android.gms.internal.measurement.J2_2;
import com.google.android.gms.internal.measurement.S2_2;
import com.google.android.gms.internal.measurement.U1_2;
import com.google.android.gms.internal.measurement.W1;
import com.google.android.gms.internal.measurement.b6;
import com.google.android.gms.internal.measurement.e6;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.k1_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import source.FlagSource;

public final class FlagValue implements FlagSupplier {
  /**
   * Each constant's index must match its case in getValue; renumbering these without changing the
   * switch makes a constant read a different flag.
   */
  public static final FlagValue BOOLEAN_TEST_FLAG = new FlagValue(0);
  public static final FlagValue STRING_TEST_FLAG = new FlagValue(1);
  public static final FlagValue URL_AUTHORITY = new FlagValue(2);
  public static final FlagValue LONG_TEST_FLAG = new FlagValue(3);
  public static final FlagValue CACHED_LONG_TEST_FLAG = new FlagValue(4);
  public static final FlagValue INT_TEST_FLAG = new FlagValue(5);
  public static final FlagValue DOUBLE_TEST_FLAG = new FlagValue(6);
  public static final FlagValue MAX_EXPERIMENT_IDS = new FlagValue(7);
  public static final FlagValue MAX_ITEM_SCOPED_CUSTOM_PARAMETERS = new FlagValue(8);
  public static final FlagValue MAX_EVENT_PARAMETER_VALUE_LENGTH = new FlagValue(9);
  public static final FlagValue MAX_BUNDLES_PER_ITERATION = new FlagValue(10);
  public static final FlagValue ATTRIBUTION_CACHE_TTL = new FlagValue(11);
  public static final FlagValue APP_INSTANCE_ID_TTL = new FlagValue(12);
  public static final FlagValue MAX_BUNDLES = new FlagValue(13);
  public static final FlagValue MIN_AD_SERVICES_VERSION = new FlagValue(14);
  public static final FlagValue MAX_DAILY_DCU_REALTIME_EVENTS = new FlagValue(15);
  public static final FlagValue ATTRIBUTION_URI_SCHEME = new FlagValue(16);
  public static final FlagValue ATTRIBUTION_URI_AUTHORITY = new FlagValue(17);
  public static final FlagValue ATTRIBUTION_URI_PATH = new FlagValue(18);
  public static final FlagValue ENGAGEMENT_INTERVAL = new FlagValue(19);
  public static final FlagValue ATTRIBUTION_APP_ALLOWLIST = new FlagValue(20);
  public static final FlagValue ATTRIBUTION_USER_PROPERTIES = new FlagValue(21);
  public static final FlagValue ATTRIBUTION_EVENT_PARAMS = new FlagValue(22);
  public static final FlagValue ATTRIBUTION_QUERY_PARAMETERS_TO_REMOVE = new FlagValue(23);
  public static final FlagValue MAX_BATCH_SIZE = new FlagValue(24);
  public static final FlagValue ATTRIBUTION_MAX_QUEUE_TIME = new FlagValue(25);
  public static final FlagValue ATTRIBUTION_MAX_RETRY_DELAY_SECONDS = new FlagValue(26);
  public static final FlagValue ATTRIBUTION_MIN_TIME_AFTER_BOOT_SECONDS = new FlagValue(27);
  public static final FlagValue ATTRIBUTION_MAX_TRIGGER_URIS_AT_ONCE = new FlagValue(28);
  public static final FlagValue MAX_TRIGGER_REGISTRATIONS_PER_DAY = new FlagValue(29);

  /**
   * The only state of an instance, fixed at construction and used solely to pick the switch case
   * in getValue.
   */
  public final int index;

  /**
   * The constructor is public, so indexes other than those of the constants can be created; they
   * all land in the default branch of getValue.
   */
  public FlagValue(int value) {
    this.index = value;
  }

  /**
   * Nothing is stored on this object between calls, so each call goes back to the flag sets; any
   * caching lives in those sets, as case 6 shows for slot 2.
   */
  @Override
  public final Object getValue() {
    // Every case has the same shape: the FeatureFlags read, a get on U1_2.l or i1_2.l whose result
    // is discarded, then a lookup by key name whose get result is cast to the case's type. Cases
    // 0, 1 and 3 to 6 pair U1_2.l with W1.a; the others pair i1_2.l with k1_2.a.
    switch (this.index) {
      case 0: {
        // Reading this static field makes sure FeatureFlags is initialized before any flag is
        // read. The local variable itself is never used, and every case repeats this read.
        List flags = FeatureFlags.FLAGS;
        U1_2.l.get();
        // The cast assumes get yields a Boolean; any other type throws ClassCastException here.
        return (Boolean) W1.a.b(0, "measurement.test.boolean_flag", false).get();
      }
      case 1: {
        List flags = FeatureFlags.FLAGS;
        U1_2.l.get();
        // String flags go through i with the key as the second argument; a null from get passes
        // through the String cast unchanged.
        return (String) W1.a.i(5, "measurement.test.string_flag", "---").get();
      }
      case 2: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (String) k1_2.a.i(7, "measurement.config.url_authority", "app-measurement.com").get();
      }
      case 3: {
        List flags = FeatureFlags.FLAGS;
        U1_2.l.get();
        // Long flags go through g with the key as the second argument; get must yield a Long or
        // the cast throws ClassCastException.
        return (Long) W1.a.g(-1L, "measurement.test.long_flag", 4).get();
      }
      case 4: {
        List flags = FeatureFlags.FLAGS;
        U1_2.l.get();
        return (Long) W1.a.g(-1L, "measurement.test.cached_long_flag", 1).get();
      }
      case 5: {
        List flags = FeatureFlags.FLAGS;
        U1_2.l.get();
        // The int cast keeps only the low 32 bits of the Long, so a value of 4294967297 would come
        // back as 1; the int is then boxed as an Integer for the Object return type.
        return (int) ((Long) W1.a.g(-2L, "measurement.test.int_flag", 3).get()).longValue();
      }
      case 6: {
        List flags = FeatureFlags.FLAGS;
        U1_2.l.get();
        // Unlike the other cases, the flag object is read straight from the set's l array, where a
        // null in slot 2 means no flag object has been created yet.
        J2_2 flagSet = W1.a;
        AtomicReferenceArray cache = (AtomicReferenceArray) flagSet.l;
        e6 flag = (e6) cache.get(2);
        // Create the flag lazily; if another thread stored one first, use that one.
        if (flag == null) {
          // The new flag is built from the FlagSource held in l of the set's m field.
          FlagSource flagSource = (FlagSource) ((S2_2) flagSet.m).l;
          flag = new b6("measurement.test.double_flag", flagSource);
          // compareAndSet on an AtomicReferenceArray does not fail spuriously, so a failed attempt
          // means slot 2 is now non-null. The loop then exits, the stored instance is read, and
          // the freshly built one is dropped, so every caller ends up with the same object.
          do {
            if (cache.compareAndSet(2, null, flag)) {
              return (Double) flag.get();
            }
          } while (cache.get(2) == null);
          flag = (e6) cache.get(2);
        }
        return (Double) flag.get();
      }
      case 7: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        // This and the other int cases below narrow the same way as case 5; a value above
        // Integer.MAX_VALUE wraps around instead of failing.
        return (int) ((Long) k1_2.a.g(50L, "measurement.experiment.max_ids", 21).get()).longValue();
      }
      case 8: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(27L, "measurement.upload.max_item_scoped_custom_parameters", 23).get()).longValue();
      }
      case 9: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(500L, "measurement.upload.max_event_parameter_value_length", 19).get()).longValue();
      }
      case 10: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(100L, "measurement.max_bundles_per_iteration", 3).get()).longValue();
      }
      case 11: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (Long) k1_2.a.g(604800000L, "measurement.sdk.attribution.cache.ttl", 61).get();
      }
      case 12: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (Long) k1_2.a.g(7200000L, "measurement.redaction.app_instance_id.ttl", 62).get();
      }
      case 13: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(100L, "measurement.upload.max_bundles", 67).get()).longValue();
      }
      case 14: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(7L, "measurement.rb.attribution.client.min_ad_services_version", 26).get()).longValue();
      }
      case 15: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(1L, "measurement.dma_consent.max_daily_dcu_realtime_events", 18).get()).longValue();
      }
      case 16: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (String) k1_2.a.i(60, "measurement.rb.attribution.uri_scheme", "https").get();
      }
      case 17: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (String) k1_2.a.i(56, "measurement.rb.attribution.uri_authority", "google-analytics.com").get();
      }
      case 18: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (String) k1_2.a.i(58, "measurement.rb.attribution.uri_path", "privacy-sandbox/register-app-conversion").get();
      }
      case 19: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (Long) k1_2.a.g(3600000L, "measurement.session.engagement_interval", 12).get();
      }
      case 20: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (String) k1_2.a.i(32, "measurement.rb.attribution.app_allowlist", "").get();
      }
      case 21: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (String) k1_2.a.i(80, "measurement.rb.attribution.user_properties", "_npa,npa|_fot,fot").get();
      }
      case 22: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (String) k1_2.a.i(13, "measurement.rb.attribution.event_params", "value|currency").get();
      }
      case 23: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (String) k1_2.a.i(59, "measurement.rb.attribution.query_parameters_to_remove", "").get();
      }
      case 24: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(65536L, "measurement.upload.max_batch_size", 75).get()).longValue();
      }
      case 25: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (Long) k1_2.a.g(864000000L, "measurement.rb.attribution.max_queue_time", 57).get();
      }
      case 26: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(16L, "measurement.rb.attribution.max_retry_delay_seconds", 54).get()).longValue();
      }
      case 27: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(90L, "measurement.rb.attribution.client.min_time_after_boot_seconds", 55).get()).longValue();
      }
      case 28: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(0L, "measurement.rb.attribution.max_trigger_uris_queried_at_once", 25).get()).longValue();
      }
      // Serves index 29 and also any other index, including negative ones, so an index outside 0
      // to 29 reads this flag instead of throwing.
      default: {
        List flags = FeatureFlags.FLAGS;
        i1_2.l.get();
        return (int) ((Long) k1_2.a.g(1000L, "measurement.rb.max_trigger_registrations_per_day", 24).get()).longValue();
      }
    }
  }
}
