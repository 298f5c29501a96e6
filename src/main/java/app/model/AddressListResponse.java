/*
 * Server reply that holds a status flag and a list of Address objects, read by Gson and parcelable
 * so the whole list can be handed to another component.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListResponse implements Parcelable, Serializable {

    @SerializedName("status")
    private Boolean success;

    @SerializedName("address")
    private ArrayList<Address> addresses;


    public AddressListResponse() {

    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public Boolean getSuccess() {
        return success;
    }


    public static final Parcelable.Creator<AddressListResponse> CREATOR = new Parcelable.Creator<AddressListResponse>() {
        @Override
        public AddressListResponse createFromParcel(Parcel source) {
            return new AddressListResponse(source);
        }

        @Override
        public AddressListResponse[] newArray(int size) {
            return new AddressListResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * success is a boxed Boolean, so writeValue keeps null distinct from false; writeTypedList
     * writes each Address through its own writeToParcel, and a null list reads back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.success);
        dest.writeTypedList(this.addresses);
    }

    /**
     * Reads in the same order writeToParcel writes, and Address.CREATOR rebuilds each element.
     */
    protected AddressListResponse(Parcel in) {
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.addresses = in.createTypedArrayList(Address.CREATOR);
    }
}
