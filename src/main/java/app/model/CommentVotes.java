/*
 * Like and dislike totals for one comment, read by Gson and parcelled as four ints; of those four,
 * only the two counts have getters.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentVotes implements Parcelable, Serializable {
    @SerializedName("id")
    private int voteId;

    @SerializedName("comment_id")
    private int commentId;

    @SerializedName("likeCount")
    private int likeCount;

    @SerializedName("dislikeCount")
    private int dislikeCount;

    public int getDislikeCount() {
        return dislikeCount;
    }


    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Reads the ints in the order writeToParcel writes them: voteId, commentId, likeCount,
     * dislikeCount. Because all four are ints, a swap in either method would not fail; it would
     * silently exchange values, so 5 likes and 2 dislikes would read back as 2 likes and 5
     * dislikes.
     */
    protected CommentVotes(Parcel in) {
        this.voteId = in.readInt();
        this.commentId = in.readInt();
        this.likeCount = in.readInt();
        this.dislikeCount = in.readInt();
    }

    public static final Creator<CommentVotes> CREATOR = new Creator<CommentVotes>() {
        @Override
        public CommentVotes createFromParcel(Parcel in) {
            return new CommentVotes(in);
        }

        @Override
        public CommentVotes[] newArray(int size) {
            return new CommentVotes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.voteId);
        dest.writeInt(this.commentId);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.dislikeCount);
    }
}
