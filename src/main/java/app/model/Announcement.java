/*
 * Gson model of four strings bound by their JSON keys, with getters but no setters, so the fields
 * stay as deserialized.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A media or message entry of the home config; type holds an AppUtils.MediaType name.
 */
public class Announcement {

    /**
     * Returned raw by getType; any match against AppUtils.MediaType is done by the caller.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
