/*
 * Represents one user review of a food, parsed from JSON with its author, vote counts, rate and
 * rest_answer text, and passable between components as a Parcelable. The nested Person and
 * CommentVotes objects travel through their own Parcelable code, and setUserLike lets callers
 * change the userLike value after parsing.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Parcel order is id, comment, rate, restAnswer, foodId, userLike, createdAt, user,
 * likeCommentCounts. Write and read must stay identical.
 */
public class FoodReview implements Parcelable, java.io.Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("comment")
    private String comment;

    @SerializedName("rate")
    private String rate;

    @SerializedName("rest_answer")
    private String restAnswer;

    /**
     * foodId has no getter; it only travels through JSON and the parcel.
     */
    @SerializedName("food_id")
    private int foodId;

    /**
     * -1 stays when the JSON omits "userLike", since Gson runs the no-arg constructor and field
     * initializers first.
     */
    @SerializedName("userLike")
    private int userLike = -1;

    /**
     * Gson parses this with the date format of the Gson instance; a missing key leaves it null,
     * which the parcel code encodes as -1.
     */
    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("user")
    private Person user;

    @SerializedName("like_comment_counts")
    private CommentVotes likeCommentCounts;

    public FoodReview() {
    }

    public String getComment() {
        return comment;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public CommentVotes getLikeCommentCounts() {
        return likeCommentCounts;
    }

    public String getRate() {
        return rate;
    }

    public String getRestAnswer() {
        return restAnswer;
    }

    public Person getUser() {
        return user;
    }

    public int getUserLike() {
        return userLike;
    }

    public void setUserLike(int value) {
        userLike = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.comment);
        dest.writeString(this.rate);
        dest.writeString(this.restAnswer);
        dest.writeInt(this.foodId);
        dest.writeInt(this.userLike);
        // A long has no null marker in a Parcel, so a null date is written as -1 and the
        // constructor maps -1 back to null; a review created at 1000 ms reads back as 1000, and
        // null reads back as null.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.likeCommentCounts, flags);
    }

    protected FoodReview(Parcel in) {
        this.id = in.readInt();
        this.comment = in.readString();
        this.rate = in.readString();
        this.restAnswer = in.readString();
        this.foodId = in.readInt();
        this.userLike = in.readInt();
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.user = in.readParcelable(Person.class.getClassLoader());
        this.likeCommentCounts = in.readParcelable(CommentVotes.class.getClassLoader());
    }

    public static final Parcelable.Creator<FoodReview> CREATOR = new Parcelable.Creator<FoodReview>() {
        @Override
        public FoodReview createFromParcel(Parcel source) {
            return new FoodReview(source);
        }

        @Override
        public FoodReview[] newArray(int size) {
            return new FoodReview[size];
        }
    };
}
