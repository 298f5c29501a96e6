/*
 * Store profile parsed by Gson and passed between Android components as a Parcelable or
 * Serializable. Most values, including coordinates, opening hours, minimum purchase and yes/no
 * flags, arrive as strings and are returned unchanged. Only the discount-code and VIP flags are
 * turned into booleans, both through AppUtils.isTruthy. writeToParcel and the Parcel constructor
 * move all twenty fields in one shared order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ir.evlerix.imi24.app.utils.AppUtils;

public class StoreInfo implements Parcelable, Serializable {

    /**
     * The JSON key id is held as storeId and is the first value written to a Parcel.
     */
    @SerializedName("id")
    private int storeId;

    @SerializedName("phone1")
    private String firstPhone;

    @SerializedName("phone2")
    private String secondPhone;

    @SerializedName("address")
    private String address;

    /**
     * Coordinates stay as the server's text; nothing here parses them, so a malformed value passes
     * through unchanged.
     */
    @SerializedName("lat")
    private String latitude;

    @SerializedName("lng")
    private String longitude;

    @SerializedName("instagram")
    private String instagram;

    @SerializedName("telegram")
    private String telegram;

    @SerializedName("supportPhone")
    private String supportPhone;

    @SerializedName("managerPhone")
    private String managerPhone;

    /**
     * Flag kept as raw text; unlike the discount-code and VIP flags it has no boolean accessor, so
     * callers get the string itself.
     */
    @SerializedName("has_send_product")
    private String hasSendProduct;

    @SerializedName("no_send_description")
    private String noSendDescription;

    /**
     * The four shift bounds are plain strings with no format or ordering checks.
     */
    @SerializedName("morning_start")
    private String morningStart;

    @SerializedName("morning_end")
    private String morningEnd;

    @SerializedName("afternoon_start")
    private String afternoonStart;

    @SerializedName("afternoon_end")
    private String afternoonEnd;

    @SerializedName("min_purchase")
    private String minPurchase;

    @SerializedName("omit_area_price")
    private String omitAreaPrice;

    /**
     * Public, so it can be read or set directly as well as through hasDiscountCode(); the same
     * holds for hasVip.
     */
    @SerializedName("has_discount_code")
    public String hasDiscountCode;

    @SerializedName("has_vip")
    public String hasVip;

    public StoreInfo() {
    }

    public String getAddress() {
        return address;
    }

    /**
     * Hands the string-to-boolean decision to AppUtils.isTruthy, so the accepted spellings and the
     * result for null are whatever that method defines.
     */
    public boolean hasDiscountCode() {
        return AppUtils.isTruthy(hasDiscountCode);
    }

    public String getMorningEnd() {
        return morningEnd;
    }

    public String getAfternoonEnd() {
        return afternoonEnd;
    }

    public String getOmitAreaPrice() {
        return omitAreaPrice;
    }

    public String getHasSendProduct() {
        return hasSendProduct;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public String getMinPurchase() {
        return minPurchase;
    }

    public String getNoSendDescription() {
        return noSendDescription;
    }

    public String getFirstPhone() {
        return firstPhone;
    }

    public String getSecondPhone() {
        return secondPhone;
    }

    public String getMorningStart() {
        return morningStart;
    }

    public String getAfternoonStart() {
        return afternoonStart;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public String getTelegram() {
        return telegram;
    }

    /**
     * Applies the same isTruthy rule as hasDiscountCode(), here to the has_vip text.
     */
    public boolean isVip() {
        return AppUtils.isTruthy(hasVip);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One int followed by nineteen strings; the Parcel constructor must read the same count in
        // the same order, since a Parcel carries no field names.
        dest.writeInt(this.storeId);
        dest.writeString(this.firstPhone);
        dest.writeString(this.secondPhone);
        dest.writeString(this.address);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.instagram);
        dest.writeString(this.telegram);
        dest.writeString(this.supportPhone);
        dest.writeString(this.managerPhone);
        dest.writeString(this.hasSendProduct);
        dest.writeString(this.noSendDescription);
        dest.writeString(this.morningStart);
        dest.writeString(this.morningEnd);
        dest.writeString(this.afternoonStart);
        dest.writeString(this.afternoonEnd);
        dest.writeString(this.minPurchase);
        dest.writeString(this.omitAreaPrice);
        dest.writeString(this.hasDiscountCode);
        dest.writeString(this.hasVip);
    }

    /**
     * Mirror of writeToParcel; a field added to only one of the two shifts every later string into
     * the wrong field.
     */
    protected StoreInfo(Parcel in) {
        this.storeId = in.readInt();
        this.firstPhone = in.readString();
        this.secondPhone = in.readString();
        this.address = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.instagram = in.readString();
        this.telegram = in.readString();
        this.supportPhone = in.readString();
        this.managerPhone = in.readString();
        this.hasSendProduct = in.readString();
        this.noSendDescription = in.readString();
        this.morningStart = in.readString();
        this.morningEnd = in.readString();
        this.afternoonStart = in.readString();
        this.afternoonEnd = in.readString();
        this.minPurchase = in.readString();
        this.omitAreaPrice = in.readString();
        this.hasDiscountCode = in.readString();
        this.hasVip = in.readString();

    }

    /**
     * The platform uses this to rebuild StoreInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<StoreInfo> CREATOR = new Parcelable.Creator<StoreInfo>() {
        @Override
        public StoreInfo createFromParcel(Parcel source) {
            return new StoreInfo(source);
        }

        @Override
        public StoreInfo[] newArray(int size) {
            return new StoreInfo[size];
        }
    };
}
