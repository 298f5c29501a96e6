/*
 * Gson model for one app download entry with display name, image and link, plus a click value;
 * every field is read-only and filled from JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A download link for the app; click holds an AppUtils.ActionType string.
 */
public class StoreLink {

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("link")
    private String link;

    /**
     * Kept as raw text; nothing in this class checks it against the action types.
     */
    @SerializedName("click")
    private String click;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getClick() {
        return click;
    }
}
