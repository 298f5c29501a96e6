/*
 * Gson model of a coming-soon food. The JSON "id" is stored in a field named categoryId but read
 * through getId. selectedIndex has no SerializedName and is read and written only as the like
 * state, through getLikeState and setLikeState.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A coming-soon food from the server. selectedIndex holds the customer's AppUtils.LikeState value,
 * set locally.
 */
public class FutureFood {
    @SerializedName("id")
    private int categoryId;
    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;


    @SerializedName("description")
    private String description;

    @SerializedName("like_future_products")
    private ArrayList<FutureFoodItem> futureFoods;

    /**
     * Starts at 0 until setLikeState is called.
     */
    private int selectedIndex;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return categoryId;
    }

    public String getImage() {
        return image;
    }

    public int getLikeState() {
        return selectedIndex;
    }

    public ArrayList<FutureFoodItem> getFutureFoods() {
        return futureFoods;
    }

    public String getName() {
        return name;
    }

    public void setLikeState(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
