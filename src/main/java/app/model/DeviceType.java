/*
 * Wraps the single "name" string of a delivery device type.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class DeviceType {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
