/*
 * Checks the default, overridden and fallback values of FlagValue and ConfigFlagSupplier, setting
 * overrides through FlagSource. Overrides records each name it sets, so clear can reset every one
 * to null after the test and no override leaks into the next.
 */
package app.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.internal.measurement.W1;

import org.junit.After;
import org.junit.Test;

import source.FlagSource;

public class FlagsTest {
    /** Sets flag overrides for one test; they are removed after it. */
    static final class Overrides {
        private final java.util.List<String> names = new java.util.ArrayList<>();

        void set(String name, String value) {
            names.add(name);
            FlagSource.INSTANCE.set(name, value);
        }

        void clear() {
            names.forEach(name -> FlagSource.INSTANCE.set(name, null));
        }
    }

    private final Overrides overrides = new Overrides();

    @After
    public void clearOverrides() {
        overrides.clear();
    }

    @Test
    public void flagValueDefaultsOverridesAndFallback() {
        assertEquals(65536, FlagValue.MAX_BATCH_SIZE.getValue());
        assertEquals("app-measurement.com", FlagValue.URL_AUTHORITY.getValue());
        assertEquals(false, FlagValue.BOOLEAN_TEST_FLAG.getValue());
        assertEquals(-1L, FlagValue.LONG_TEST_FLAG.getValue());
        assertEquals(1000, FlagValue.MAX_TRIGGER_REGISTRATIONS_PER_DAY.getValue());
        // A kind of -1 yields 1000, the same value as MAX_TRIGGER_REGISTRATIONS_PER_DAY.
        assertEquals(1000, new FlagValue(-1).getValue());
        // 4294967301 is 2^32 + 5, and the expected 5 shows an integer flag keeps only the low 32
        // bits of its override; an unparsable override leaves the default 65536.
        overrides.set("measurement.test.int_flag", "4294967301");
        overrides.set("measurement.config.url_authority", "127.0.0.1");
        overrides.set("measurement.upload.max_batch_size", "not a number");
        assertEquals(5, FlagValue.INT_TEST_FLAG.getValue());
        assertEquals("127.0.0.1", FlagValue.URL_AUTHORITY.getValue());
        assertEquals(65536, FlagValue.MAX_BATCH_SIZE.getValue());
    }

    @Test
    public void doubleFlagIsCreatedOnce() {
        assertEquals(-3.0, FlagValue.DOUBLE_TEST_FLAG.getValue());
        // The object at index 2 of W1.a.l must be the same instance after the override changes the
        // value, so the double flag is made once and its value reread.
        Object flag = W1.a.l.get(2);
        overrides.set("measurement.test.double_flag", "2.5");
        assertEquals(2.5, FlagValue.DOUBLE_TEST_FLAG.getValue());
        assertSame(flag, W1.a.l.get(2));
    }

    @Test
    public void configFlagSupplierDefaultsOverridesAndFallback() {
        assertEquals(3600000L, ConfigFlagSupplier.uploadInterval.getValue());
        assertEquals("https", ConfigFlagSupplier.configUrlScheme.getValue());
        assertEquals(6, ConfigFlagSupplier.uploadRetryCount.getValue());
        assertEquals(1000L, ConfigFlagSupplier.serviceClientReconnectMillis.getValue());
        // Kind 99 falls back to 1000, like serviceClientReconnectMillis.
        assertEquals(1000L, new ConfigFlagSupplier(99).getValue());
        // 4294967303 is 2^32 + 7, narrowed to 7 as with the integer flags.
        overrides.set("measurement.upload.retry_count", "4294967303");
        overrides.set("measurement.upload.interval", "5");
        assertEquals(7, ConfigFlagSupplier.uploadRetryCount.getValue());
        assertEquals(5L, ConfigFlagSupplier.uploadInterval.getValue());
    }
}
