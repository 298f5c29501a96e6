package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A coming-soon food the customer liked, with its like count.
 */
public class FutureFoodItem {

    @SerializedName("future_food_id")
    private int futureFoodId;

    @SerializedName("likeCount")
    private int likeCount;

    public int getFutureFoodId() {
        return futureFoodId;
    }

    public int getLikeCount() {

        return likeCount;
    }
}
