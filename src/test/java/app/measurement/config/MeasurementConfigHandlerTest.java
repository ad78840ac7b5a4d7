/*
 * Checks MeasurementConfigHandler two ways: the boxed type of the value each numeric id yields,
 * with defaults and overrides read through the shared FlagSource.INSTANCE, and how a handler built
 * on a Messenger answers deferred-component calls.
 */
package app.measurement.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import messaging.Messenger;
import org.junit.Test;
import reply.Reply;
import source.FlagSource;

public class MeasurementConfigHandlerTest {
    @Test
    public void valueTypesByIdAndOverrides() {
        for (int id = 4; id <= 29; id++) {
            // Expected type by id: 8–12 Boolean, 14–18 and 24–27 String, 19–23 Integer, and the
            // rest (4–7, 13, 28, 29) Long; for example id 13 matches no range and expects Long.
            Class<?> expected = id >= 8 && id <= 12 ? Boolean.class
                    : (id >= 14 && id <= 18) || (id >= 24 && id <= 27) ? String.class
                    : id >= 19 && id <= 23 ? Integer.class : Long.class;
            assertEquals("id " + id, expected, new MeasurementConfigHandler(id).getValue().getClass());
        }
        assertEquals(86400000L, MeasurementConfigHandler.fallbackConfig.getValue());
        assertEquals(false, MeasurementConfigHandler.booleanFlagOne.getValue());
        // The text "true" under this key turns booleanFlagOne from false to Boolean true, so an
        // override is parsed into its value's type.
        FlagSource.INSTANCE.set("measurement.session.timing", "true");
        FlagSource.INSTANCE.set("measurement.upload.url", "http://localhost/a");
        try {
            assertEquals(true, MeasurementConfigHandler.booleanFlagOne.getValue());
            assertEquals("http://localhost/a", MeasurementConfigHandler.uploadUrl.getValue());
        } finally {
            // Setting null removes the override; without this the values would leak through the
            // singleton into later tests.
            FlagSource.INSTANCE.set("measurement.session.timing", null);
            FlagSource.INSTANCE.set("measurement.upload.url", null);
        }
    }

    @Test
    public void deferredComponentCallsAreAnsweredWithNull() {
        Messenger messenger = new Messenger();
        MeasurementConfigHandler handler = new MeasurementConfigHandler(messenger);
        // The handler registered on this messenger answers the install call with success and a
        // null result, not an error or not-implemented.
        Reply reply = messenger.callNative("flutter/deferredcomponent", "installDeferredComponent",
                Map.of("loadingUnitId", 2));
        assertTrue(reply.answered);
        assertFalse(reply.error);
        assertNull(reply.result);
        // The second argument does not come back as a fallback; this lookup yields null.
        assertNull(handler.lookupString("key", "value"));
    }
}
