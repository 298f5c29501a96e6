/*
 * Address model that Gson fills from server JSON and Android passes between components as a
 * Parcelable; the Serializable marker also allows Java serialization. Each field is bound to its
 * JSON key by @SerializedName, while writeToParcel and the Parcel constructor copy the same seven
 * fields in one fixed order. Both the numeric areaId and the nested Region area are carried, and
 * the setters let a client build an address to send, as DeliveryRequest does.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Parcelable, Serializable {

    @SerializedName("id")
    private int addressId;
    @SerializedName("address")
    private String address;
    @SerializedName("postal_code")
    private String postalCode;
    /**
     * Coordinates are held as strings, not numbers, so any arithmetic on them needs a parse first.
     */
    @SerializedName("lat")
    private String latitude;
    @SerializedName("lng")
    private String longitude;

    @SerializedName("area_id")
    private int areaId;


    public int getAddressId() {
        return addressId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPostalCode() {
        return postalCode;
    }

    @SerializedName("area")
    private Region area;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(Region area) {
        this.area = area;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAddress() {
        return address;
    }

    public Region getArea() {
        return area;
    }

    public int getAreaId() {
        return areaId;
    }

    /**
     * Gson uses this no-argument constructor when it builds an Address from JSON, so every field
     * stays at its Java default until a matching key fills it.
     */
    public Address() {


    }


    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly, because a Parcel stores no field
     * names and moving one write shifts every later read. A null area is written as a null marker
     * and reads back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.addressId);
        dest.writeString(this.address);
        dest.writeString(this.postalCode);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeInt(this.areaId);
        dest.writeParcelable(this.area, flags);
    }

    protected Address(Parcel in) {
        this.addressId = in.readInt();
        this.address = in.readString();
        this.postalCode = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.areaId = in.readInt();
        this.area = in.readParcelable(Region.class.getClassLoader());
    }
}
