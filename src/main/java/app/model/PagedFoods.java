/*
 * One page of foods from a paged JSON listing, with the current page number and a next-page URL,
 * and can be parceled; getItems and setItems expose the "data" list.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PagedFoods implements Parcelable, java.io.Serializable {

    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("data")
    private ArrayList<Food> data;

    /**
     * Has no getter; it only travels through JSON and the parcel.
     */
    @SerializedName("next_page_url")
    private String nextPageUrl;

    public PagedFoods() {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<Food> getItems() {
        return data;
    }

    public void setItems(ArrayList<Food> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is list, URL, page number, and the Parcel constructor reads the same sequence;
        // a null list is written with a marker that reads back as null.
        dest.writeTypedList(this.data);
        dest.writeString(this.nextPageUrl);
        dest.writeInt(this.currentPage);
    }

    protected PagedFoods(Parcel in) {
        this.data = in.createTypedArrayList(Food.CREATOR);
        this.nextPageUrl = in.readString();
        this.currentPage = in.readInt();
    }

    public static final Parcelable.Creator<PagedFoods> CREATOR = new Parcelable.Creator<PagedFoods>() {
        @Override
        public PagedFoods createFromParcel(Parcel source) {
            return new PagedFoods(source);
        }

        @Override
        public PagedFoods[] newArray(int size) {
            return new PagedFoods[size];
        }
    };
}
