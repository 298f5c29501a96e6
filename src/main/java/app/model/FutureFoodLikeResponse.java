/*
 * Reply to liking a coming-soon food: a status flag and, under likeFutureFood, a nested object
 * whose likeCount field holds the count.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class FutureFoodLikeResponse {

    @SerializedName("status")
    private Boolean success;

    @SerializedName("likeFutureFood")
    private LikeCount likeInfo;

    public LikeCount getLikeInfo() {
        return likeInfo;
    }

    public class LikeCount {
        @SerializedName("likeCount")
        private int likeCount;

        public int getLikeCount() {
            return likeCount;
        }
    }
}
