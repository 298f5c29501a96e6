/*
 * Gson model of a store branch that also travels as a Parcelable, nesting its StoreInfo details as
 * another Parcelable. writeToParcel and the Parcel constructor must keep the same field order,
 * because a Parcel is read by position. active is the only field with a setter, so it is the only
 * value that can change after binding.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A branch of a store. details holds its address, location and opening hours, which
 * PreferencesStore.saveBranchInfo stores.
 */
public class Branch implements Parcelable, Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("active")
    private boolean active;

    @SerializedName("inactive_description")
    private String inactiveDescription;

    @SerializedName("show_waiting_time")
    private String showWaitingTime;

    @SerializedName("details")
    private StoreInfo details;


    /**
     * Public no-arg constructor for Gson; the protected Parcel constructor is reached through
     * CREATOR.
     */
    public Branch() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Lets callers overwrite the server's active value locally.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public String getInactiveDescription() {
        return inactiveDescription;
    }

    /**
     * The raw flag; callers read it through AppUtils.isTruthy.
     */
    public String getShowWaitingTime() {
        return showWaitingTime;
    }

    public StoreInfo getDetails() {
        return details;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        // active is stored as a byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.inactiveDescription);
        dest.writeString(this.showWaitingTime);
        // details may be null; writeParcelable records that, and readParcelable gives null back.
        dest.writeParcelable(this.details, flags);
    }

    protected Branch(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.image = in.readString();
        this.active = in.readByte() != 0;
        this.inactiveDescription = in.readString();
        this.showWaitingTime = in.readString();
        // StoreInfo's class loader lets the nested object be found while unparceling.
        this.details = in.readParcelable(StoreInfo.class.getClassLoader());
    }

    /**
     * The framework uses this CREATOR to rebuild a Branch, including when ActiveOrder reads its
     * nested branch.
     */
    public static final Parcelable.Creator<Branch> CREATOR = new Parcelable.Creator<Branch>() {
        @Override
        public Branch createFromParcel(Parcel source) {
            return new Branch(source);
        }

        @Override
        public Branch[] newArray(int size) {
            return new Branch[size];
        }
    };
}
