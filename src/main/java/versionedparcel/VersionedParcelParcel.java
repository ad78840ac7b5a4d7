/*
 * Lays fields out in a Parcel as records, each starting with an int total size and an int field
 * id. h writes a record header and back-fills the size of the record opened before it. e reads
 * headers forward, hopping by those sizes until it meets the wanted id. a makes a nested reader
 * over the same Parcel, starting at the current position.
 */
package versionedparcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

public final class VersionedParcelParcel extends VersionedParcel {
    /**
     * Maps field id to the offset of its header, where the size is later patched.
     */
    public final SparseIntArray d = new SparseIntArray();
    public int i = -1;
    public int k = -1;
    public final Parcel e;
    public final int f;
    public final int g;
    public int j;
    public final String h;

    public VersionedParcelParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(0), new ArrayMap(0), new ArrayMap(0));
    }

    public VersionedParcelParcel(Parcel parcel, int start, int end, String prefix, ArrayMap firstMap, ArrayMap secondMap, ArrayMap thirdMap) {
        super(firstMap, secondMap, thirdMap);
        e = parcel;
        this.f = start;
        this.g = end;
        j = start;
        this.h = prefix;
    }

    @Override
    public final VersionedParcelParcel a() {
        Parcel parcel = e;
        int pos = parcel.dataPosition();
        int sliceEnd = this.j;
        // With no header read yet, the nested view runs to the end of this one; otherwise it ends
        // where the current record ends.
        if (sliceEnd == f) {
            sliceEnd = g;
        }
        String nestedPrefix = h + "  ";
        return new VersionedParcelParcel(parcel, pos, sliceEnd, nestedPrefix, this.a, this.b, this.c);
    }

    // Scans forward through the field headers (size, id) until the requested id is reached.
    @Override
    public final boolean e(int fieldId) {
        while (this.j < g) {
            int currentKey = this.k;
            if (currentKey == fieldId) {
                return true;
            }
            // Ids compare as decimal strings: at id 3 a search for 12 stops, since "3" sorts after
            // "12".
            if (String.valueOf(currentKey).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            int cursor = this.j;
            Parcel parcel = e;
            parcel.setDataPosition(cursor);
            int totalSize = parcel.readInt();
            this.k = parcel.readInt();
            this.j += totalSize;
        }
        return this.k == fieldId;
    }

    // Patches the size of the previously opened field, then writes the header of the new one.
    @Override
    public final void h(int fieldId) {
        int openKey = this.i;
        SparseIntArray offsets = this.d;
        Parcel parcel = e;
        if (openKey >= 0) {
            int startPos = offsets.get(openKey);
            int entryEnd = parcel.dataPosition();
            parcel.setDataPosition(startPos);
            // The size counts the 8-byte header too: a header at 40 whose payload ends at 52 gets
            // size 12.
            parcel.writeInt(entryEnd - startPos);
            parcel.setDataPosition(entryEnd);
        }
        this.i = fieldId;
        offsets.put(fieldId, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}
