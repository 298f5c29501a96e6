/*
 * Body for posting or rating a comment, built with setters and serialised by Gson.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CommentRequest {

    @SerializedName("comment")
    private String comment;

    @SerializedName("rate")
    private String rate;
    @SerializedName("type")
    private int type;
    /**
     * commentId and type are primitives, so even when they are never set they are still sent, with
     * the value 0.
     */
    @SerializedName("comment_id")
    private int commentId;

    public void setComment(String comment) {
        this.comment = comment;
    }


    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setRate(String rate) {

        this.rate = rate;
    }

    public void setType(int type) {
        this.type = type;
    }
}
