/*
 * Menu item model that Gson fills from the server and that the app passes between components as a
 * Parcelable. Server fields bound by @SerializedName cover identity, price, images, availability
 * flags, discounts, rating, comments and category, while three local fields keep client-side
 * selection state. writeToParcel and the Parcel constructor move all nineteen fields in one shared
 * order, and the nested VoucherSummary, Discount, FoodReview and GiftDiscount values travel inside
 * the same parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Food implements Parcelable, Serializable {


    @SerializedName("id")
    private int foodId;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("price")
    private int price;

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("description")
    private String description;

    @SerializedName("time_to_ready")
    private int timeToReady;

    @SerializedName("active_by_group")
    private int activeByGroup;

    /**
     * exists and active are strings, not booleans, and start as N; Gson runs the public
     * no-argument constructor first, so a reply without is_exist or is_active leaves them as N.
     */
    @SerializedName("is_exist")
    private String exists = "N";

    @SerializedName("is_active")
    private String active = "N";

    @SerializedName("discount_product")
    private VoucherSummary discountProduct;

    @SerializedName("discountTariffs")
    private ArrayList<Discount> discountTariffs;

    @SerializedName("rate")
    private float rate;

    @SerializedName("comments")
    private ArrayList<FoodReview> comments;

    /**
     * category is a whole GiftDiscount object read from the category key, kept alongside the plain
     * categoryId.
     */
    @SerializedName("category")
    private GiftDiscount category;

    private int localCount;
    private int localSizeId;
    private int localDiscount;

    public void setLocalCount(int localCount) {
        this.localCount = localCount;
    }

    public void setLocalSizeId(int localSizeId) {
        this.localSizeId = localSizeId;
    }

    public void setDiscountTariffs(ArrayList<Discount> discountTariffs) {
        this.discountTariffs = discountTariffs;
    }

    public void setDiscountProduct(VoucherSummary discountProduct) {
        this.discountProduct = discountProduct;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setLocalDiscount(int localDiscount) {
        this.localDiscount = localDiscount;
    }

    public void setExists(String exists) {
        this.exists = exists;
    }

    public String getActive() {
        return active;
    }

    public int getActiveByGroup() {
        return activeByGroup;
    }

    public GiftDiscount getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public ArrayList<FoodReview> getComments() {
        return comments;
    }

    public int getLocalCount() {
        return localCount;
    }

    public int getLocalSizeId() {
        return localSizeId;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Discount> getDiscountTariffs() {
        return discountTariffs;
    }

    public VoucherSummary getDiscountProduct() {
        return discountProduct;
    }

    public int getFoodId() {
        return foodId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getLocalDiscount() {
        return localDiscount;
    }

    public float getRate() {
        return rate;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the typed lists are rebuilt
     * with Discount.CREATOR and FoodReview.CREATOR, and the two nested objects load through their
     * own class loaders, coming back null where null was written.
     */
    protected Food(Parcel in) {
        this.foodId = in.readInt();
        this.name = in.readString();
        this.image = in.readString();
        this.thumbnail = in.readString();
        this.price = in.readInt();
        this.categoryId = in.readInt();
        this.description = in.readString();
        this.timeToReady = in.readInt();
        this.activeByGroup = in.readInt();
        this.exists = in.readString();
        this.active = in.readString();
        this.discountProduct = in.readParcelable(VoucherSummary.class.getClassLoader());
        this.discountTariffs = in.createTypedArrayList(Discount.CREATOR);
        this.rate = in.readFloat();
        this.comments = in.createTypedArrayList(FoodReview.CREATOR);
        this.category = in.readParcelable(GiftDiscount.class.getClassLoader());
        this.localCount = in.readInt();
        this.localSizeId = in.readInt();
        this.localDiscount = in.readInt();
    }

    public static final Parcelable.Creator<Food> CREATOR = new Parcelable.Creator<Food>() {
        @Override
        public Food createFromParcel(Parcel source) {
            return new Food(source);
        }

        @Override
        public Food[] newArray(int size) {
            return new Food[size];
        }
    };

    public String getExists() {
        return exists;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getTimeToReady() {
        return timeToReady;
    }

    public void setActive(String active) {
        this.active = active;
    }


    public void setCategory(GiftDiscount category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int describeContents() {
        return 0;
    }

    public Food () {

    }

    /**
     * A new field must go here and into the Parcel constructor at the same position; otherwise
     * every value after it lands in the wrong field or the read runs past the data.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.foodId);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.thumbnail);
        dest.writeInt(this.price);
        dest.writeInt(this.categoryId);
        dest.writeString(this.description);
        dest.writeInt(this.timeToReady);
        dest.writeInt(this.activeByGroup);
        dest.writeString(this.exists);
        dest.writeString(this.active);
        dest.writeParcelable(this.discountProduct, flags);
        dest.writeTypedList(this.discountTariffs);
        dest.writeFloat(this.rate);
        dest.writeTypedList(this.comments);
        dest.writeParcelable(this.category, flags);
        dest.writeInt(this.localCount);
        dest.writeInt(this.localSizeId);
        dest.writeInt(this.localDiscount);
    }

}
