/*
 * Request body built through setters and serialized by Gson. It has no getters, so it is only
 * written out.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Comments request: a page of a food's comments, or, with comment set, a new comment or a vote.
 * Unset ids and offset are sent as 0.
 */
public class FoodCommentsRequest {

    @SerializedName("food_id")
    private int foodId;

    @SerializedName("offset")
    private int offset;

    @SerializedName("comment")
    private CommentRequest comment;

    /**
     * Set with a ClientInfo through setLr; it stays null if setLr is never called.
     */
    @SerializedName("lr")
    private ClientInfo lr;

    public FoodCommentsRequest() {
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setComment(CommentRequest comment) {
        this.comment = comment;
    }

    public void setLr(ClientInfo lr) {
        this.lr = lr;
    }
}
