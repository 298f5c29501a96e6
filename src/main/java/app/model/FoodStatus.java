/*
 * Pairs a Food with a status flag from JSON and can be parceled; food is written first and status
 * second, and the Parcel constructor reads them back in that order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FoodStatus implements Parcelable, java.io.Serializable {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("food")
    private Food food;

    public FoodStatus() {
    }

    public Food getFood() {
        return food;
    }

    public Boolean getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.food, flags);
        // status is a nullable Boolean, so writeValue and readValue keep a null distinct from
        // false.
        dest.writeValue(this.status);
    }

    protected FoodStatus(Parcel in) {
        // The Food class loader is passed so Android can locate Food's CREATOR.
        this.food = in.readParcelable(Food.class.getClassLoader());
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<FoodStatus> CREATOR = new Parcelable.Creator<FoodStatus>() {
        @Override
        public FoodStatus createFromParcel(Parcel source) {
            return new FoodStatus(source);
        }

        @Override
        public FoodStatus[] newArray(int size) {
            return new FoodStatus[size];
        }
    };
}
