/*
 * Like state of one comment, read from JSON; getLiked turns the stored liked string into a boolean
 * through AppUtils.isTruthy.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import ir.evlerix.imi24.app.utils.AppUtils;

public class CommentLike {

    @SerializedName("comment_id")
    private int commentId;

    @SerializedName("liked")
    private String liked;


    public int getCommentId() {
        return commentId;
    }

    public boolean getLiked() {

        return AppUtils.isTruthy(liked);
    }
}
