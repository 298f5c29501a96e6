/*
 * Gson-bound model of an order still in progress, holding its branch and three timestamps, that is
 * also passed between components as a Parcelable. Gson fills it through the public no-arg
 * constructor. The protected Parcel constructor rebuilds it in writeToParcel's order and also sets
 * the type field. getType returns ACTIVE_ORDER on either path.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * An active order that reports ItemTypes.ACTIVE_ORDER as its type instead of the BaseModel
 * default.
 */
public class ActiveOrder extends BaseModel implements Parcelable, Serializable {

    /**
     * The JSON "id" lands here and is exposed through getOrderId, not through a getId.
     */
    @SerializedName("id")
    private int reservationId;
    @SerializedName("status")
    private String status;
    @SerializedName("area_time")
    private Date areaTime;


    public Date getAreaTime() {
        return areaTime;
    }

    public Branch getBranch() {
        return branch;
    }

    public Date getFoodTimeToReady() {
        return foodTimeToReady;
    }

    @SerializedName("branch")
    private Branch branch;

    @SerializedName("food_time_to_ready")
    private Date foodTimeToReady;
    /**
     * createdAt has no getter, but it still travels through the parcel.
     */
    @SerializedName("created_at")
    private Date createdAt;

    /**
     * Overrides the public type field. An ActiveOrder built with the no-arg constructor still
     * has type = HEADER in that field.
     */
    @Override
    public int getType() {
        return ItemTypes.ACTIVE_ORDER;
    }

    /**
     * Public for Gson and other callers; the Parcel constructor is protected and reached only
     * through CREATOR.
     */
    public ActiveOrder() {
        super();
    }


    public int getOrderId() {

        return reservationId;
    }

    public String getStatus() {
        return status;
    }


    /**
     * The framework looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ActiveOrder> CREATOR = new Parcelable.Creator<ActiveOrder>() {
        @Override
        public ActiveOrder createFromParcel(Parcel source) {
            return new ActiveOrder(source);
        }

        @Override
        public ActiveOrder[] newArray(int size) {
            return new ActiveOrder[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. Branch is written as a
     * Parcelable.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position only, so every field here has a matching read in the
        // same slot.
        dest.writeInt(this.reservationId);
        dest.writeString(this.status);
        // -1 stands for a null date
        dest.writeLong(this.areaTime != null ? this.areaTime.getTime() : -1);
        dest.writeLong(this.foodTimeToReady != null ? this.foodTimeToReady.getTime() : -1);
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        // branch may be null; writeParcelable records that, and readParcelable returns null for
        // it.
        dest.writeParcelable(this.branch, flags);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A -1 long turns back into a null
     * Date.
     */
    protected ActiveOrder(Parcel in) {
        this.reservationId = in.readInt();
        this.status = in.readString();
        long tmpAreaTime = in.readLong();
        // Example: an areaTime of 1000 ms is written as 1000 and read back as new Date(1000).
        // Because -1 is reserved, any Date whose getTime() is exactly -1 also reads back as null.
        this.areaTime = tmpAreaTime == -1 ? null : new Date(tmpAreaTime);
        long tmpFoodTimeToReady = in.readLong();
        this.foodTimeToReady = tmpFoodTimeToReady == -1 ? null : new Date(tmpFoodTimeToReady);
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        // Branch's class loader is passed so the nested Branch class can be found while
        // unparceling.
        this.branch = in.readParcelable(Branch.class.getClassLoader());
        // Keeps the public type field in line with getType(), since BaseModel's default would
        // otherwise stay in the field.
        this.type = ItemTypes.ACTIVE_ORDER;
    }
}
