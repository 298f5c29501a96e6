/*
 * Delivery area read from JSON by Gson, passed between screens as a Parcelable, and listed by name
 * in search pickers through getTitle. Its delivery slots cross the Parcel as one serialized
 * ArrayList rather than field by field.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import app.search.dialog.Titled;

/**
 * A delivery area. Pickers show it by name through Titled.
 */
public class Region implements Titled, Parcelable, Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("delivery_slots")
    private ArrayList<DeliverySlot> deliverySlots;

    public Region() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns name, so SearchFilter matches against it and AreaPickerDialog shows it; a null name
     * is treated by SearchFilter as an empty title.
     */
    @Override
    public String getTitle() {
        return name;
    }

    public ArrayList<DeliverySlot> getDeliverySlots() {
        return deliverySlots;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeliverySlots(ArrayList<DeliverySlot> deliverySlots) {
        this.deliverySlots = deliverySlots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // writeSerializable needs the list and every DeliverySlot in it to be Serializable; a null
        // list is written and read back as null.
        dest.writeSerializable(this.deliverySlots);
    }

    @SuppressWarnings("unchecked")
    protected Region(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // This unchecked cast is why the constructor suppresses warnings; the element type is not
        // checked until an element is used.
        this.deliverySlots = (ArrayList<DeliverySlot>) in.readSerializable();
    }

    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
