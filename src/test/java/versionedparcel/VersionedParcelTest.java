/*
 * Tests VersionedParcelParcel's field headers on a real Parcel built by written(): h opens a
 * field, and the size of the previous field is patched in when the next one opens. The last opened
 * field stays at size 0, since nothing follows it. Reading tests use e to seek a field by id and a
 * to derive a nested reader over a byte range.
 */
package versionedparcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelTest {
    /** Fields 1 (11) and 5 (55), then field 7 opened: [0] 12,1,11 [12] 12,5,55 [24] 0,7. */
    private static Parcel written() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel writer = new VersionedParcelParcel(parcel);
        writer.h(1);
        parcel.writeInt(11);
        writer.h(5);
        parcel.writeInt(55);
        writer.h(7);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void headersAreWrittenAndPatched() {
        Parcel parcel = written();
        // Eight ints make 32 bytes; each 12 counts its own size word, the id word and one value
        // word.
        int[] expected = {12, 1, 11, 12, 5, 55, 0, 7};
        for (int value : expected) {
            assertEquals(value, parcel.readInt());
        }
    }

    @Test
    public void readerFindsFieldsAndStopsEarly() {
        Parcel parcel = written();
        VersionedParcelParcel reader = new VersionedParcelParcel(parcel);
        // A successful lookup leaves the position just after the header, so the next int is the
        // value 55.
        assertTrue(reader.e(5));
        assertEquals(55, parcel.readInt());
        // "5" sorts after "12": the scan stops at once, on field 5.
        assertFalse(reader.e(12));
        assertEquals(5, reader.k);
        // After the failed lookup the asserts pin k at 5 and j at 24, where field 7's header
        // starts.
        assertEquals(24, reader.j);
    }

    @Test
    public void nestedReaderRange() {
        Parcel parcel = written();
        VersionedParcelParcel reader = new VersionedParcelParcel(parcel);
        VersionedParcelParcel whole = reader.a();
        assertEquals(0, whole.f);
        // Over the whole parcel the nested reader spans bytes 0 to 32, and each further nesting
        // adds two spaces to h.
        assertEquals(32, whole.g);
        assertEquals("  ", whole.h);
        assertEquals("    ", whole.a().h);
        reader.e(1);
        VersionedParcelParcel field = reader.a();
        assertEquals(8, field.f);
        // After seeking field 1, the nested range runs from 8, just past its two header ints, to
        // 12, where field 5 begins.
        assertEquals(12, field.g);
    }
}
