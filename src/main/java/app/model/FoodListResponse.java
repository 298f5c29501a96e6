/*
 * Reply with a status flag, a message, a list of Food items and a CouponBalance under user_vip; it
 * can be parcelled so the whole list moves between components.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodListResponse implements Parcelable, Serializable {


    @SerializedName("status")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("foods")
    private ArrayList<Food> foods;

    @SerializedName("user_vip")
    private CouponBalance userVip;


    /**
     * success defaults to false, so a reply missing status reads as failure; Gson runs this
     * constructor before it fills the fields.
     */
    public FoodListResponse() {
        success = false;
    }

    public ArrayList<Food> getFoods() {

        return foods;
    }

    public String getMessage() {
        return message;
    }


    public Boolean getSuccess() {
        return success;
    }


    public CouponBalance getUserVip() {
        return userVip;
    }

    public static final Parcelable.Creator<FoodListResponse> CREATOR = new Parcelable.Creator<FoodListResponse>() {
        @Override
        public FoodListResponse createFromParcel(Parcel source) {
            return new FoodListResponse(source);
        }

        @Override
        public FoodListResponse[] newArray(int size) {
            return new FoodListResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Write and read order is success, foods, userVip, message. message is declared second but
     * written last, and the Parcel constructor follows that order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.success);
        dest.writeTypedList(this.foods);
        dest.writeParcelable(this.userVip, flags);
        dest.writeString(this.message);
    }

    protected FoodListResponse(Parcel in) {
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.foods = in.createTypedArrayList(Food.CREATOR);
        this.userVip = in.readParcelable(CouponBalance.class.getClassLoader());
        this.message = in.readString();
    }
}
