/*
 * Write-only request body: setters fill foodId and the ClientInfo, which Gson writes under
 * "food_id" and "lr". An unset foodId goes out as 0.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request for one food's details.
 */
public class FoodDetailsRequest {

    @SerializedName("food_id")
    private int foodId;

    @SerializedName("lr")
    private ClientInfo lr;

    public FoodDetailsRequest() {
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setLr(ClientInfo lr) {
        this.lr = lr;
    }
}
