/*
 * Describes a delivery person parsed from JSON, with position as lat and lng strings, and can be
 * passed between Android components as a Parcelable. Only lat and lng have getters; the other
 * fields exist for the JSON mapping and the parcel round trip.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeliveryMan implements Parcelable, java.io.Serializable {

    @SerializedName("delivery_man_id")
    private int deliveryManId;

    @SerializedName("name")
    private String name;

    @SerializedName("family")
    private String family;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("image")
    private String image;

    /**
     * Coordinates stay strings as received, so callers must parse them to numbers and handle null
     * when a key is absent.
     */
    @SerializedName("lat")
    private String lat;

    @SerializedName("lng")
    private String lng;

    @SerializedName("state")
    private String state;

    @SerializedName("message")
    private String message;

    @SerializedName("device_name")
    private String deviceName;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes family before name, unlike the field declarations; the Parcel constructor reads in
     * the same order, so both sequences must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deliveryManId);
        dest.writeString(this.family);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.image);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.state);
        dest.writeString(this.message);
        dest.writeString(this.deviceName);
    }

    public DeliveryMan() {
    }

    protected DeliveryMan(Parcel in) {
        this.deliveryManId = in.readInt();
        this.family = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.image = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.state = in.readString();
        this.message = in.readString();
        this.deviceName = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<DeliveryMan> CREATOR = new Parcelable.Creator<DeliveryMan>() {
        @Override
        public DeliveryMan createFromParcel(Parcel source) {
            return new DeliveryMan(source);
        }

        @Override
        public DeliveryMan[] newArray(int size) {
            return new DeliveryMan[size];
        }
    };
}
