/*
 * Holds one named food listing with its paged foods, a status flag and a message, parsed from JSON
 * and passable as a Parcelable. The nested PagedFoods goes through its own Parcelable code, and
 * setFoods and setId let callers replace parsed values.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FoodOrderResponse implements Parcelable, java.io.Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("foods")
    private PagedFoods foods;

    /**
     * Starts as false, so it stays false rather than null when the JSON omits "status", because
     * Gson runs the no-arg constructor.
     */
    @SerializedName("status")
    private Boolean status = false;

    @SerializedName("message")
    private String message;

    @Override
    public int describeContents() {
        return 0;
    }

    public FoodOrderResponse() {
    }

    public PagedFoods getFoods() {
        return foods;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setFoods(PagedFoods foods) {
        this.foods = foods;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.foods, flags);
        // writeValue is used because status is a Boolean that may be null; readValue in the
        // constructor gives that null back.
        dest.writeValue(this.status);
        dest.writeString(this.message);
    }

    protected FoodOrderResponse(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // The PagedFoods class loader lets Android find its CREATOR during unparceling.
        this.foods = in.readParcelable(PagedFoods.class.getClassLoader());
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.message = in.readString();
    }

    public static final Parcelable.Creator<FoodOrderResponse> CREATOR = new Parcelable.Creator<FoodOrderResponse>() {
        @Override
        public FoodOrderResponse createFromParcel(Parcel source) {
            return new FoodOrderResponse(source);
        }

        @Override
        public FoodOrderResponse[] newArray(int size) {
            return new FoodOrderResponse[size];
        }
    };
}
