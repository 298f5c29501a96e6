/*
 * Gson reply for a page of coming-soon foods. likeComments is a flat list of FutureFoodItem
 * entries bound from the key "likeComments", separate from the items nested inside each
 * FutureFood.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of coming-soon foods, with the ones the customer already liked.
 */
public class FoodsResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("future_foods")
    private ArrayList<FutureFood> futureFoods;

    @SerializedName("likeComments")
    private ArrayList<FutureFoodItem> likeComments;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<FutureFood> getFutureFoods() {
        return futureFoods;
    }

    public ArrayList<FutureFoodItem> getLikeComments() {
        return likeComments;
    }
}
