/*
 * Carries one coupon balance read from JSON and lets it move between Android components as a
 * Parcelable; writeToParcel and the protected Parcel constructor must handle the four fields in
 * the same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CouponBalance implements Parcelable, java.io.Serializable {

    @SerializedName("coupon_remaining")
    private int couponRemaining;

    @SerializedName("coupon_value")
    private int couponValue;

    @SerializedName("coupon_number")
    private int couponNumber;

    @SerializedName("name")
    private String name;

    /**
     * No-arg constructor, which Gson calls before it fills the fields from JSON.
     */
    public CouponBalance() {
    }

    public int getCouponRemaining() {
        return couponRemaining;
    }

    public int getCouponValue() {
        return couponValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is name, remaining, value, number, and the constructor below reads the same
     * sequence; swapping two int writes would silently put one value into another field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.couponRemaining);
        dest.writeInt(this.couponValue);
        dest.writeInt(this.couponNumber);
    }

    protected CouponBalance(Parcel in) {
        this.name = in.readString();
        this.couponRemaining = in.readInt();
        this.couponValue = in.readInt();
        this.couponNumber = in.readInt();
    }

    public static final Creator<CouponBalance> CREATOR = new Creator<CouponBalance>() {
        @Override
        public CouponBalance createFromParcel(Parcel source) {
            return new CouponBalance(source);
        }

        @Override
        public CouponBalance[] newArray(int size) {
            return new CouponBalance[size];
        }
    };
}
