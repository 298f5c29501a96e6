/*
 * Gson target for the version check. needUpdate and updateForce are boxed, so a missing key reads
 * as null rather than false.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Version check reply: update flags, a message and extra named settings.
 */
public class UpdateInfo {

    /**
     * Null when the reply has no items key.
     */
    @SerializedName("items")
    private ArrayList<NameValue> items;

    @SerializedName("message")
    private String message;

    @SerializedName("need_update")
    private Boolean needUpdate;

    @SerializedName("update_force")
    private Boolean updateForce;

    /**
     * Has a setter but no getter, so it is written locally and is only read if this object is
     * serialized.
     */
    @SerializedName("count_product")
    private int countProduct;

    public ArrayList<NameValue> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getNeedUpdate() {
        return needUpdate;
    }

    public Boolean getUpdateForce() {
        return updateForce;
    }

    public void setCountProduct(int countProduct) {
        this.countProduct = countProduct;
    }
}
