/*
 * Model of a message with a title, text, a target page number and the ids that target may use. It
 * is filled by Gson or through setters and passed between components as a Parcelable. The Parcel
 * form writes the eight fields in a fixed order that the Parcel constructor reads back, storing
 * createdAt as milliseconds.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A message or push notification. goToPageId holds an AppUtils.ActionType number and url its
 * value.
 */
public class Message implements Parcelable {

    /**
     * id has a setter and is parceled, but it has no getter.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("url")
    private String url;

    /**
     * categoryId, goToPageId and foodId are ints, so missing keys bind to 0. getGoToPageId returns
     * that 0 like any other number.
     */
    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("go_to_page_id")
    private int goToPageId;

    @SerializedName("food_id")
    private int foodId;

    @SerializedName("created_at")
    private Date createdAt;

    /**
     * Public no-arg constructor, used by Gson or for building a message through the setters.
     */
    public Message() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getGoToPageId() {
        return goToPageId;
    }

    public int getFoodId() {
        return foodId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setGoToPageId(int goToPageId) {
        this.goToPageId = goToPageId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is one int, three strings, three ints, then a long, and the Parcel
        // constructor reads it back in exactly that order.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.goToPageId);
        dest.writeInt(this.foodId);
        // -1 stands for a null date
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
    }

    protected Message(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.categoryId = in.readInt();
        this.goToPageId = in.readInt();
        this.foodId = in.readInt();
        long tmpCreatedAt = in.readLong();
        // Example: a createdAt of 5000 ms is written as 5000 and read back as new Date(5000). A
        // null date comes back null, and so does any date whose time is exactly -1.
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
    }

    /**
     * The framework uses this CREATOR to rebuild messages from a Parcel.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
