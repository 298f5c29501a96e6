/*
 * Order record parsed by Gson and also passed between Android components as a Parcelable or
 * Serializable. For the Parcel path, writeToParcel and the Parcel constructor move the same
 * nineteen values in one fixed order, because a Parcel is read by position, not by name. CREATOR
 * is the entry point the platform uses to rebuild instances. The creation date is the only value
 * converted on the way: it travels as epoch milliseconds, with -1 standing for null.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class OrderDetails implements Parcelable, Serializable {

    @SerializedName("order_id")
    private int orderId;

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("order_state")
    private String orderState;

    @SerializedName("type_payment_state_id")
    private int typePaymentStateId;

    @SerializedName("price_all_order")
    private int priceAllOrder;

    @SerializedName("address")
    private String address;

    @SerializedName("postal_code")
    private String postalCode;

    @SerializedName("address_id")
    private String addressId;

    @SerializedName("area_name")
    private String areaName;

    @SerializedName("food_name")
    private String foodName;

    @SerializedName("description")
    private String description;

    @SerializedName("delivery_man_name")
    private String deliveryManName;

    @SerializedName("delivery_man_family")
    private String deliveryManFamily;

    @SerializedName("area_price")
    private int areaPrice;

    @SerializedName("price")
    private int price;

    @SerializedName("food_id")
    private int foodId;

    @SerializedName("cancellation")
    private int cancellation;

    @SerializedName("count")
    private int count;

    /**
     * Left null when the key is absent; the Parcel code encodes that null as -1.
     */
    @SerializedName("order_created_at")
    private Date orderCreatedAt;


    /**
     * Gson uses this no-arg constructor, so every field keeps its Java default, 0 or null, unless
     * the JSON supplies it.
     */
    public OrderDetails() {
    }

    public String getAddress() {
        return address;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCount() {
        return count;
    }

    public String getDeliveryManFamily() {
        return deliveryManFamily;
    }

    public String getDeliveryManName() {
        return deliveryManName;
    }

    public int getAreaPrice() {
        return areaPrice;
    }

    public String getDescription() {
        return description;
    }

    public int getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public int getPrice() {
        return price;
    }

    public int getPriceAllOrder() {
        return priceAllOrder;
    }

    public int getTypePaymentStateId() {
        return typePaymentStateId;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine ints, nine strings and one long, in this order; adding or moving a field here needs
        // the same change at the same position in the Parcel constructor, or every later value is
        // read into the wrong field.
        dest.writeInt(this.orderId);
        dest.writeInt(this.categoryId);
        dest.writeString(this.orderState);
        dest.writeInt(this.typePaymentStateId);
        dest.writeInt(this.priceAllOrder);
        dest.writeString(this.address);
        dest.writeString(this.postalCode);
        dest.writeString(this.addressId);
        dest.writeString(this.areaName);
        dest.writeString(this.foodName);
        dest.writeString(this.description);
        dest.writeString(this.deliveryManName);
        dest.writeString(this.deliveryManFamily);
        dest.writeInt(this.areaPrice);
        dest.writeInt(this.price);
        dest.writeInt(this.foodId);
        dest.writeInt(this.cancellation);
        dest.writeInt(this.count);
        // A null date becomes -1 and a set date its getTime() milliseconds; a date exactly one
        // millisecond before the 1970 epoch also writes -1 and so returns as null.
        dest.writeLong(this.orderCreatedAt != null ? this.orderCreatedAt.getTime() : -1);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; it is protected so
     * rebuilding goes through CREATOR.
     */
    protected OrderDetails(Parcel in) {
        this.orderId = in.readInt();
        this.categoryId = in.readInt();
        this.orderState = in.readString();
        this.typePaymentStateId = in.readInt();
        this.priceAllOrder = in.readInt();
        this.address = in.readString();
        this.postalCode = in.readString();
        this.addressId = in.readString();
        this.areaName = in.readString();
        this.foodName = in.readString();
        this.description = in.readString();
        this.deliveryManName = in.readString();
        this.deliveryManFamily = in.readString();
        this.areaPrice = in.readInt();
        this.price = in.readInt();
        this.foodId = in.readInt();
        this.cancellation = in.readInt();
        this.count = in.readInt();
        long tmpOrderCreatedAt = in.readLong();
        // Reverses the encoding: -1 restores null, and any other value becomes a Date at that
        // millisecond, e.g. 0 gives the start of 1970 UTC.
        this.orderCreatedAt = tmpOrderCreatedAt == -1 ? null : new Date(tmpOrderCreatedAt);
    }

    /**
     * The platform looks this up when unparcelling; newArray only allocates an array of the given
     * size filled with nulls.
     */
    public static final Parcelable.Creator<OrderDetails> CREATOR = new Parcelable.Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel source) {
            return new OrderDetails(source);
        }

        @Override
        public OrderDetails[] newArray(int size) {
            return new OrderDetails[size];
        }
    };
}
