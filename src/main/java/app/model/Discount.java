/*
 * Gson model of one discount tier that also travels as a Parcelable. writeToParcel and the Parcel
 * constructor handle the four fields in the same order: type, amount, minCount, then maxCount.
 * There are no setters, so a tier holds the values it was deserialized or unparceled with.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A count-based discount tier of a food. type holds an AppUtils.DiscountType name.
 */
public class Discount implements Parcelable, Serializable {

    @SerializedName("type")
    private String type;

    @SerializedName("amount")
    private int amount;

    /**
     * minCount and maxCount both bind to 0 when their keys are absent.
     */
    @SerializedName("min_count")
    private int minCount;

    @SerializedName("max_count")
    private int maxCount;

    public Discount() {
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type may be null; writeString and readString carry null through unchanged.
        dest.writeString(this.type);
        dest.writeInt(this.amount);
        dest.writeInt(this.minCount);
        dest.writeInt(this.maxCount);
    }

    protected Discount(Parcel in) {
        this.type = in.readString();
        this.amount = in.readInt();
        this.minCount = in.readInt();
        this.maxCount = in.readInt();
    }

    /**
     * The framework uses this CREATOR to rebuild Discount instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Discount> CREATOR = new Parcelable.Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel source) {
            return new Discount(source);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };
}
