/*
 * Works in both directions: Gson fills id, food name and count from the order list, and the
 * setters let the same object carry a rate and comment back inside RatingRequest.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One food of an order, as loaded for rating and sent back with its rate and comment. A row with
 * food id 0 rates the delivery man.
 */
public class RatingItem {

    @SerializedName("id")
    private int id;

    @SerializedName("food_id")
    private int foodId;

    @SerializedName("food_name")
    private String foodName;

    @SerializedName("count")
    private int count;

    /**
     * Read only through its getter; its values are not interpreted anywhere in this class.
     */
    @SerializedName("delivery_type")
    private int deliveryType;

    /**
     * rate and comment have setters but no getters, so only Gson reads them when the item is sent.
     * A rate that was never set goes out as 0.
     */
    @SerializedName("rate")
    private int rate;

    @SerializedName("comment")
    private String comment;

    public RatingItem() {
    }

    public int getId() {
        return id;
    }

    public int getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public int getCount() {
        return count;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
