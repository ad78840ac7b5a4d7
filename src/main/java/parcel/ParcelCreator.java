/*
 * Reads and writes EventParcel in one fixed field order: name, parameter bundle, origin, creation
 * timestamp, expiration timestamp. The static write and createFromParcel must keep that order in
 * step. The kind field is stored but not read by these methods.
 */
package parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.flags.EventParams;
import app.flags.EventParcel;

/** Creates parcels of a kind from a Parcel; kind 6 is EventParcel. */
public final class ParcelCreator implements Parcelable.Creator<EventParcel> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /** Writes the event in the layout that createFromParcel reads. */
    public static void write(EventParcel event, Parcel parcel, int flags) {
        parcel.writeString(event.name);
        // A null params is written as a null bundle, which readBundle returns as null, so the
        // event comes back with null params.
        parcel.writeBundle(event.params == null ? null : event.params.bundle);
        parcel.writeString(event.origin);
        parcel.writeLong(event.creationTimestamp);
        parcel.writeLong(event.expirationTimestamp);
    }

    @Override
    public EventParcel createFromParcel(Parcel parcel) {
        String name = parcel.readString();
        Bundle params = parcel.readBundle();
        // Java evaluates arguments left to right, so origin and then the two timestamps are read
        // in write order.
        return new EventParcel(name, params == null ? null : new EventParams(params), parcel.readString(),
                parcel.readLong(), parcel.readLong());
    }

    @Override
    public EventParcel[] newArray(int size) {
        return new EventParcel[size];
    }
}
