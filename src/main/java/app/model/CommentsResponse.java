/*
 * Comments reply holding a list of FoodReview entries and, separately, a list of CommentLike
 * entries that give the like state per comment id.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentsResponse {

    @SerializedName("comments")
    private ArrayList<FoodReview> comments;

    @SerializedName("likeComments")
    private ArrayList<CommentLike> likeComments;

    public ArrayList<FoodReview> getComments() {
        return comments;
    }

    public ArrayList<CommentLike> getLikeComments() {
        return likeComments;
    }
}
