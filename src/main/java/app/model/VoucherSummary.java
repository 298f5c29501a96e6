/*
 * Compact voucher record with id, type and amount, parsed by Gson from the id, type_voucher and
 * amount keys and passed between Android components as a Parcelable or Serializable.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoucherSummary implements Parcelable, Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("type_voucher")
    private String typeVoucher;

    @SerializedName("amount")
    private int amount;

    public VoucherSummary() {
    }

    public int getAmount() {
        return amount;
    }

    public int getId() {
        return id;
    }

    public String getTypeVoucher() {
        return typeVoucher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is int id, string type, int amount; the Parcel constructor must read these
        // back in this exact order.
        dest.writeInt(this.id);
        dest.writeString(this.typeVoucher);
        dest.writeInt(this.amount);
    }

    protected VoucherSummary(Parcel in) {
        this.id = in.readInt();
        this.typeVoucher = in.readString();
        this.amount = in.readInt();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<VoucherSummary> CREATOR = new Parcelable.Creator<VoucherSummary>() {
        @Override
        public VoucherSummary createFromParcel(Parcel source) {
            return new VoucherSummary(source);
        }

        @Override
        public VoucherSummary[] newArray(int size) {
            return new VoucherSummary[size];
        }
    };
}
