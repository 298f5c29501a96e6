/*
 * Request body for a single food: the food id and, under lr, the ClientInfo context.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class FoodRequest {

    @SerializedName("food_id")
    private int foodId;

    @SerializedName("lr")
    private ClientInfo location;


    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setLocation(ClientInfo location) {
        this.location = location;
    }
}
