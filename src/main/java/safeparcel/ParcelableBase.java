package safeparcel;

import android.os.Parcelable;

/** The base of the measurement's parcels: no special contents. */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
