/*
 * Parcelable saved state that carries a parent state plus named Bundles kept in a SimpleArrayMap.
 * writeToParcel writes the parent state, then the entry count, a key array and a typed Bundle
 * array. The private Parcel constructor reads them back in that same order. CREATOR passes a
 * ClassLoader through when the platform supplies one, and null otherwise.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                public ExtendableSavedState createFromParcel(Parcel parcel) {
                    return new ExtendableSavedState(parcel, null);
                }

                public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader loader) {
                    return new ExtendableSavedState(parcel, loader);
                }

                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };

    /**
     * Public and mutable, so callers add or read their own Bundles by key. The map is final, but
     * its entries are not.
     */
    public final SimpleArrayMap<String, Bundle> states;

    /**
     * The reads must mirror writeToParcel exactly: parent state, count, keys, then Bundles. A
     * change in either order misaligns every later field.
     */
    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        int count = in.readInt();
        String[] keys = new String[count];
        in.readStringArray(keys);
        Bundle[] values = new Bundle[count];
        in.readTypedArray(values, Bundle.CREATOR);
        // Presized to count. Pairing keys[i] with values[i] restores each entry under its saved
        // key.
        states = new SimpleArrayMap<>(count);

        for (int i = 0; i < count; i++) {
            states.put(keys[i], values[i]);
        }
    }

    /**
     * Fresh state around a parent state, with an empty map for callers to fill before it is
     * written.
     */
    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<>();
    }

    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states="
                + states
                + "}";
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        int count = states.size();
        out.writeInt(count);
        String[] keys = new String[count];
        Bundle[] values = new Bundle[count];

        // keyAt and valueAt at the same index give matching pairs, so keys[i] and values[i] stay
        // aligned for the reader.
        for (int i = 0; i < count; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }

        out.writeStringArray(keys);
        out.writeTypedArray(values, 0);
    }
}
