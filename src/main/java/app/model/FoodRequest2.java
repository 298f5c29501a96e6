package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request for one food's details.
 */
public class FoodRequest2 {

    @SerializedName("food_id")
    private int foodId;

    @SerializedName("lr")
    private ClientInfo lr;

    public FoodRequest2() {
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setLr(ClientInfo lr) {
        this.lr = lr;
    }
}
