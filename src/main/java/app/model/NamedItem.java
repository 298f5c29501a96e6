/*
 * Read-only id and name pair filled by Gson; id reads 0 and name null when their keys are missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class NamedItem {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public NamedItem() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
