/*
 * Request body for fetching several foods at once: a list of food ids, a user id string and the
 * ClientInfo context under lr.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FoodListRequest {

    @SerializedName("food_id")
    private ArrayList<Integer> foodIds;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("lr")
    private ClientInfo location;

    public void setFoodIds(ArrayList<Integer> foodIds) {
        this.foodIds = foodIds;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLocation(ClientInfo location) {
        this.location = location;
    }


}
