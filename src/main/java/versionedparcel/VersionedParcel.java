package versionedparcel;

import androidx.collection.ArrayMap;

/** Base of the versioned parcel reader and writer: keeps the three maps that nested readers share. */
public abstract class VersionedParcel {
    public final ArrayMap a;
    public final ArrayMap b;
    public final ArrayMap c;

    public VersionedParcel(ArrayMap a, ArrayMap b, ArrayMap c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /** A reader over the nested range that starts at the current position. */
    public abstract VersionedParcel a();

    /** Moves to the field with this id; false when it is not there. */
    public abstract boolean e(int fieldId);

    /** Opens the field with this id for writing. */
    public abstract void h(int fieldId);
}
