/*
 * Carries a SparseBooleanArray through a Parcel. writeToParcel uses Parcel's own sparse-boolean
 * writer, and CREATOR reads the array back with the matching reader into a new wrapper.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/**
 * A SparseBooleanArray that can be saved in a Bundle.
 */
public class SparseBooleanArrayParcelable implements Parcelable {

    public final SparseBooleanArray array;

    public SparseBooleanArrayParcelable(SparseBooleanArray array) {
        this.array = array;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSparseBooleanArray(array);
    }

    public static final Creator<SparseBooleanArrayParcelable> CREATOR = new Creator<SparseBooleanArrayParcelable>() {
        @Override
        public SparseBooleanArrayParcelable createFromParcel(Parcel in) {
            // The array is rebuilt from the parcel's data, so the restored wrapper holds a
            // different instance from the one that was written.
            return new SparseBooleanArrayParcelable(in.readSparseBooleanArray());
        }

        @Override
        public SparseBooleanArrayParcelable[] newArray(int size) {
            return new SparseBooleanArrayParcelable[size];
        }
    };
}
