/*
 * Holds a parsed vote summary: an optional status flag, like and dislike totals that callers may
 * overwrite after parsing, and a list of per-comment entries.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ir.evlerix.imi24.app.utils.AppUtils;

public class CommentSummary {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("likeCount")
    private int likeCount;

    @SerializedName("dislikeCount")
    private int dislikeCount;

    /**
     * Stays null when the JSON has no "comments" key, so getComments can return null.
     */
    @SerializedName("comments")
    private ArrayList<Comment> comments;

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setDislikeCount(int value) {
        dislikeCount = value;
    }

    public void setLikeCount(int value) {
        likeCount = value;
    }

    public class Comment {
        @SerializedName("typeCount")
        private int typeCount;

        @SerializedName("liked")
        private String liked;

        /**
         * The liked value is kept as the raw JSON string and only turned into a boolean here,
         * through AppUtils.isTruthy.
         */
        public boolean isLiked() {
            return AppUtils.isTruthy(liked);
        }

        public int getTypeCount() {
            return typeCount;
        }
    }
}
