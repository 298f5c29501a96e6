/*
 * Store entry parsed by Gson and shown in lists built on BaseModel, where getType tells the list
 * which kind of row this is. The store type name has its own field and key, separate from the type
 * field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A store. Lists of stores travel between activities as Serializable extras. type2 holds the
 * business type name; the JSON key is not "type", which BaseModel's field already takes.
 */
public class Service extends BaseModel implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    /**
     * Boxed, so it is null when the key is missing rather than false.
     */
    @SerializedName("activation")
    private Boolean activation;

    @SerializedName("store_type")
    private String type2;

    public Service() {
        super();
    }

    /**
     * Always returns ItemTypes.STORE, whatever the JSON holds, so every Service is handled as a
     * store row.
     */
    @Override
    public int getType() {
        return ItemTypes.STORE;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Boolean getActivation() {
        return activation;
    }

    public String getStoreType() {
        return type2;
    }
}
