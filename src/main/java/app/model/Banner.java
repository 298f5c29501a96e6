/*
 * Banner model read from JSON by Gson, holding an id, a mobile image, a link url and a title, and
 * passed between components as a Parcelable. Of these four fields, only the image and the url have
 * getters.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Parcelable, Serializable {

    @SerializedName("id")
    private int bannerId;

    @SerializedName("mobile_image")
    private String mobileImage;

    @SerializedName("url")
    private String url;

    @SerializedName("title")
    private String title;


    public String getMobileImage() {
        return mobileImage;
    }

    public String getUrl() {
        return url;
    }

    public Banner() {

    }


    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four fields in the order the Parcel constructor reads them; three are strings
     * read back by position alone, so reordering either side silently swaps their values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bannerId);
        dest.writeString(this.mobileImage);
        dest.writeString(this.url);
        dest.writeString(this.title);
    }

    protected Banner(Parcel in) {
        this.bannerId = in.readInt();
        this.mobileImage = in.readString();
        this.url = in.readString();
        this.title = in.readString();
    }
}
