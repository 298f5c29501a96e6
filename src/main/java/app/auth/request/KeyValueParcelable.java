/*
 * Holds an immutable key and value pair and writes it to an Android Parcel in SafeParcel format,
 * with key as field 1 and value as field 2.
 */
package app.auth.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class KeyValueParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<KeyValueParcelable> CREATOR = new KeyValueParcelableCreator();
    private final String key;
    private final String value;

    public KeyValueParcelable(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields are written between the header calls so the recorded length covers them; with the
        // false flag, a null key or value writes no field at all.
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, key, false);
        SafeParcelWriter.writeString(dest, 2, value, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }

    public final String getKey() { return key; }

    public final String getValue() { return value; }
}
