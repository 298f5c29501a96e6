package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * futureFoodId is filled only by Gson. No getter reads it.
 */
public class FutureFoodItem {

    @SerializedName("future_food_id")
    private int futureFoodId;

    @SerializedName("likeCount")
    private int likeCount;

    public int getLikeCount() {

        return likeCount;
    }
}
