/*
 * Each instance plays one of several unrelated roles, chosen by the integer id it is given.
 * Instances built with a plain id act as flag suppliers. Their getValue switches on the id, and
 * each branch reads one measurement setting, either a boolean from a static holder or a long or
 * string fetched through k1_2.a by its key, and returns it boxed. The shared static instances give
 * each setting a fixed id from 7 to 29, so callers hold a named constant rather than a number. The
 * messenger constructor instead fixes the id at 4 and hands a Dispatcher built around the instance
 * to a MethodInvoker on the flutter/deferredcomponent channel, where onMethodCall answers with a
 * null success.
 */
package app.measurement.config;

import dispatch.Dispatcher;

import android.os.Looper;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.H1_2;
import com.google.android.gms.internal.measurement.I1_2;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.android.gms.internal.measurement.r1_2;
import com.google.android.gms.internal.measurement.s1_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.u1_2;
import com.google.android.gms.internal.measurement.v1_2;
import com.google.android.gms.internal.measurement.w1_2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.android.gms.internal.measurement.y1_2;
import com.google.android.gms.internal.measurement.z1_2;

import reply.Reply;

import channel.CallRequest;
import channel.CallHandler;
import channel.CallResult;
import channel.MethodInvoker;
import channel.CallCodec;

import java.util.HashMap;
import java.util.List;

import app.flags.FeatureFlags;
import flags.StringLookup;
import app.flags.FlagSupplier;

/**
 * Which interface an instance really serves depends on its id. getValue runs for any id, and every
 * id it does not match, including 4 and 7, falls through to the sample-period branch.
 */
public final class MeasurementConfigHandler implements common.Callback, CallHandler, StringLookup, FlagSupplier {
    /**
     * Id 7 has no case in getValue, so this constant resolves through the default branch to
     * measurement.monitoring.sample_period_millis, the same as samplePeriodMillis (id 29).
     */
    public static final MeasurementConfigHandler fallbackConfig;
    public static final MeasurementConfigHandler booleanFlagOne;
    public static final MeasurementConfigHandler booleanFlagTwo;
    public static final MeasurementConfigHandler booleanFlagThree;
    public static final MeasurementConfigHandler booleanFlagFour;
    public static final MeasurementConfigHandler booleanFlagFive;
    public static final MeasurementConfigHandler appUninstallAdIdCacheTime;
    public static final MeasurementConfigHandler gbraidCampaignParams;
    public static final MeasurementConfigHandler edpbCachedEventParams;
    public static final MeasurementConfigHandler stringFlagOne;
    public static final MeasurementConfigHandler stringFlagTwo;
    public static final MeasurementConfigHandler stringFlagThree;
    public static final MeasurementConfigHandler maxErrorEventsPerDay;
    public static final MeasurementConfigHandler maxPublicEventsPerDay;
    public static final MeasurementConfigHandler maxConversionsPerDay;
    public static final MeasurementConfigHandler maxRealtimeEventsPerDay;
    public static final MeasurementConfigHandler maxStoredEventsPerApp;
    public static final MeasurementConfigHandler uploadUrl;
    public static final MeasurementConfigHandler sgtmSignalUrl;
    public static final MeasurementConfigHandler sgtmServiceUploadAppsList;
    public static final MeasurementConfigHandler sgtmBackoffHttpCodes;
    public static final MeasurementConfigHandler sgtmRetryInterval;
    public static final MeasurementConfigHandler samplePeriodMillis;

    /**
     * Set once by a constructor and never changed, so an instance's getValue branch and its
     * onMethodCall behaviour are fixed for its lifetime.
     */
    public final int id;

    static {
        // Ids run consecutively from 7 to 29, one per constant, so no two shared instances select
        // the same getValue branch.
        int i = 7;
        fallbackConfig = new MeasurementConfigHandler(i);
        booleanFlagOne = new MeasurementConfigHandler(8);
        booleanFlagTwo = new MeasurementConfigHandler(9);
        booleanFlagThree = new MeasurementConfigHandler(10);
        booleanFlagFour = new MeasurementConfigHandler(11);
        booleanFlagFive = new MeasurementConfigHandler(12);
        appUninstallAdIdCacheTime = new MeasurementConfigHandler(13);
        gbraidCampaignParams = new MeasurementConfigHandler(14);
        edpbCachedEventParams = new MeasurementConfigHandler(15);
        stringFlagOne = new MeasurementConfigHandler(16);
        stringFlagTwo = new MeasurementConfigHandler(17);
        stringFlagThree = new MeasurementConfigHandler(18);
        maxErrorEventsPerDay = new MeasurementConfigHandler(19);
        maxPublicEventsPerDay = new MeasurementConfigHandler(20);
        maxConversionsPerDay = new MeasurementConfigHandler(21);
        maxRealtimeEventsPerDay = new MeasurementConfigHandler(22);
        maxStoredEventsPerApp = new MeasurementConfigHandler(23);
        uploadUrl = new MeasurementConfigHandler(24);
        sgtmSignalUrl = new MeasurementConfigHandler(25);
        sgtmServiceUploadAppsList = new MeasurementConfigHandler(26);
        sgtmBackoffHttpCodes = new MeasurementConfigHandler(27);
        sgtmRetryInterval = new MeasurementConfigHandler(28);
        samplePeriodMillis = new MeasurementConfigHandler(29);
    }

    /**
     * Accepts any int and does no registration. An id outside 8 to 28 simply lands in getValue's
     * default branch.
     */
    public MeasurementConfigHandler(int id) {
        this.id = id;
    }

    public MeasurementConfigHandler(messaging.Messenger messenger) {
        this.id = 4;
        // The Dispatcher receives this instance, so calls routed through it can reach onMethodCall
        // with id 4.
        Dispatcher handler = new Dispatcher(24, this);
        new MethodInvoker(messenger, "flutter/deferredcomponent", CallCodec.INSTANCE).setHandler(handler);
        // Calling getClass on the result makes instance() run now, and throws NullPointerException
        // if it returns null.
        injection.Injector.instance().getClass();
        new HashMap();
    }

    /**
     * Looper.myLooper() is null on a thread without a looper, so such threads report false as
     * well.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // Returns the flag value selected by this instance's id.
    @Override
    public Object getValue() {
        // The boxed type differs by case: Boolean for 8 to 12, Long for 13, 28 and default, String
        // for 14 to 18 and 24 to 27, and Integer for 19 to 23. Callers must cast according to the
        // id they hold.
        switch (this.id) {
            case 8:
                {
                    p1_2 flagSource = (p1_2) o1_2.l.k.k;
                    // Assigning to a primitive unboxes the value, so a null from get() throws
                    // NullPointerException here. A new Boolean is then built from the primitive.
                    boolean enabled = (Boolean) r1_2.a.get();
                    return new Boolean(enabled);
                }
            case 9:
                {
                    p1_2 flagSource = (p1_2) o1_2.l.k.k;
                    boolean enabled = (Boolean) r1_2.b.get();
                    return new Boolean(enabled);
                }
            case 10:
                {
                    t1_2 flagSource = (t1_2) s1_2.l.k.k;
                    boolean enabled = (Boolean) u1_2.a.get();
                    return new Boolean(enabled);
                }
            case 11:
                {
                    z1_2 flagSource = (z1_2) y1_2.l.k.k;
                    boolean enabled = (Boolean) A1_2.a.get();
                    return new Boolean(enabled);
                }
            case 12:
                {
                    I1_2 flagSource = (I1_2) H1_2.l.k.k;
                    boolean enabled = (Boolean) J1_2.a.get();
                    return new Boolean(enabled);
                }
            case 13:
                {
                    // Reading FeatureFlags.FLAGS ensures that class is initialized before the
                    // setting is looked up.
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    // Passes a long, the setting's key and a number to k1_2.a.g, then casts the
                    // result of get() to Long. Any other type there throws ClassCastException.
                    return (Long) k1_2.a.g(3600000L, "measurement.app_uninstalled_additional_ad_id_cache_time", 1).get();
                }
            case 14:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    // The string variant takes the number first, then the key and a string, and
                    // the result of get() is cast to String.
                    return (String) k1_2.a.i(4, "measurement.gbraid_campaign.campaign_params_triggering_info_update", "gclid,gbraid,gad_campaignid").get();
                }
            case 15:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    return (String) k1_2.a.i(14, "measurement.edpb.events_cached_in_no_data_mode", "_f,_v,_cmp").get();
                }
            case 16:
                {
                    List definitions = FeatureFlags.FLAGS;
                    w1_2 flagSource = (w1_2) v1_2.l.k.k;
                    // Ids 16, 17 and 18 read x1_2.a, x1_2.b and x1_2.c respectively, not through
                    // k1_2.a.
                    return (String) x1_2.a.get();
                }
            case 17:
                {
                    List definitions = FeatureFlags.FLAGS;
                    w1_2 flagSource = (w1_2) v1_2.l.k.k;
                    return (String) x1_2.b.get();
                }
            case 18:
                {
                    List definitions = FeatureFlags.FLAGS;
                    w1_2 flagSource = (w1_2) v1_2.l.k.k;
                    return (String) x1_2.c.get();
                }
            case 19:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    // The long is narrowed to int, keeping only its low 32 bits. 1000 passes
                    // through unchanged, but 3000000000 would become -1294967296. The int is then
                    // autoboxed to Integer.
                    return (int) ((Long) k1_2.a.g(1000L, "measurement.upload.max_error_events_per_day", 69).get()).longValue();
                }
            case 20:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    return (int) ((Long) k1_2.a.g(50000L, "measurement.upload.max_public_events_per_day", 72).get()).longValue();
                }
            case 21:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    return (int) ((Long) k1_2.a.g(10000L, "measurement.upload.max_conversions_per_day", 68).get()).longValue();
                }
            case 22:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    return (int) ((Long) k1_2.a.g(10L, "measurement.upload.max_realtime_events_per_day", 74).get()).longValue();
                }
            case 23:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    return (int) ((Long) k1_2.a.g(100000L, "measurement.store.max_stored_events_per_app", 20).get()).longValue();
                }
            case 24:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    return (String) k1_2.a.i(78, "measurement.upload.url", "https://app-measurement.com/a").get();
                }
            case 25:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    return (String) k1_2.a.i(16, "measurement.sgtm.google_signal.url", "https://app-measurement.com/s/d").get();
                }
            case 26:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    // The string passed for this key is empty, unlike the other string settings.
                    return (String) k1_2.a.i(44, "measurement.sgtm.service_upload_apps_list", "").get();
                }
            case 27:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    // The codes come back as one comma-separated string, "404,429,503,504" in the
                    // literal. Splitting and parsing is left to the caller.
                    return (String) k1_2.a.i(45, "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get();
                }
            case 28:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    return (Long) k1_2.a.g(600000L, "measurement.sgtm.upload.retry_interval", 51).get();
                }
            // Reached for id 29 and for every id not listed above, such as 7 and 4.
            default:
                {
                    List definitions = FeatureFlags.FLAGS;
                    i1_2.l.get();
                    return (Long) k1_2.a.g(86400000L, "measurement.monitoring.sample_period_millis", 29).get();
                }
        }
    }

    /**
     * Returns null for every key and value, so this class supplies no string lookups.
     */
    @Override
    public String lookupString(String key, String value) {
        return null;
    }

    /**
     * Replies without reading the call, so the method name and arguments never change the outcome.
     */
    @Override
    public void onMethodCall(CallRequest call, CallResult result) {
        // Both branches send the same null success. The result must be a Reply, or the cast throws
        // ClassCastException before any reply is sent.
        switch (id) {
            case 3:
                ((Reply) result).success(null);
                return;
            default:
                ((Reply) result).success(null);
                return;
        }
    }
}
