/*
 * Carries an id and the raw "is_active_gift_discount" string, and can be parceled; only the string
 * has a getter.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiftDiscount implements Parcelable, java.io.Serializable {

    @SerializedName("id")
    private int id;

    /**
     * Kept as the string the JSON sends, not a boolean, so callers must interpret its value
     * themselves.
     */
    @SerializedName("is_active_gift_discount")
    private String isActiveGiftDiscount;

    public GiftDiscount() {
    }

    public String getIsActiveGiftDiscount() {
        return isActiveGiftDiscount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first and the string second; the Parcel constructor must keep this order or the
        // int and string reads would misalign.
        dest.writeInt(this.id);
        dest.writeString(this.isActiveGiftDiscount);
    }

    protected GiftDiscount(Parcel in) {
        this.id = in.readInt();
        this.isActiveGiftDiscount = in.readString();
    }

    public static final Parcelable.Creator<GiftDiscount> CREATOR = new Parcelable.Creator<GiftDiscount>() {
        @Override
        public GiftDiscount createFromParcel(Parcel source) {
            return new GiftDiscount(source);
        }

        @Override
        public GiftDiscount[] newArray(int size) {
            return new GiftDiscount[size];
        }
    };
}
