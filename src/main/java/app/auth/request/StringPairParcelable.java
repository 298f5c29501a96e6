/*
 * Carries two immutable strings in SafeParcel format, firstPart as field 1 and secondPart as field
 * 2, with a creator for reading them back.
 */
package app.auth.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringPairParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringPairParcelable> CREATOR = new StringPairParcelableCreator();
    private final String firstPart;
    private final String secondPart;

    public StringPairParcelable(String firstPart, String secondPart) {
        this.firstPart = firstPart;
        this.secondPart = secondPart;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written between the header calls so the recorded length covers them; with the
        // false flag, a null part is left out rather than written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, firstPart, false);
        SafeParcelWriter.writeString(parcel, 2, secondPart, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public final String getFirstPart() { return firstPart; }

    public final String getSecondPart() { return secondPart; }
}
