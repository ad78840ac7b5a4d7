/*
 * An immutable parcelable event that holds a name, params, an origin and two timestamps.
 * Parcelling is handed to ParcelCreator, both for writing and, through CREATOR, for reading.
 */
package app.flags;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Preconditions;
import parcel.ParcelCreator;
import safeparcel.ParcelableBase;

public final class EventParcel extends ParcelableBase {

    public static final Parcelable.Creator<EventParcel> CREATOR = new ParcelCreator(6);

    public final String name;

    public final EventParams params;

    public final String origin;
    public final long creationTimestamp;
    public final long expirationTimestamp;

    public EventParcel(String name, EventParams params, String origin, long creationTimestamp, long expirationTimestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.creationTimestamp = creationTimestamp;
        this.expirationTimestamp = expirationTimestamp;
    }

    @Override
    public final String toString() {
        // The timestamps are left out, so two events that differ only in time print the same.
        return "origin=" + this.origin + ",name=" + this.name + ",params=" + String.valueOf(this.params);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelCreator.write(this, parcel, flags);
    }

    /**
     * Copies name, params and origin by reference from another event and replaces only the two
     * timestamps. checkNotNull rejects a null source before any field is read.
     */
    public EventParcel(EventParcel eventParcel, long creationTimestamp, long expirationTimestamp) {
        Preconditions.checkNotNull(eventParcel);
        this.name = eventParcel.name;
        this.params = eventParcel.params;
        this.origin = eventParcel.origin;
        this.creationTimestamp = creationTimestamp;
        this.expirationTimestamp = expirationTimestamp;
    }
}
