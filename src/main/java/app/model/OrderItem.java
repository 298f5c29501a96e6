/*
 * One order line sent to the server, made of a food id, a count, a discount id and a food size id.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class OrderItem {
    @SerializedName("food_id")
    private int foodId;

    @SerializedName("count")
    private int count;

    /**
     * discountId and foodSizeId are ints, so when they are not set they are sent as 0 rather than
     * left out.
     */
    @SerializedName("discount_id")
    private int discountId;

    @SerializedName("food_size_id")
    private int foodSizeId;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public int getFoodId() {
        return foodId;
    }
}
