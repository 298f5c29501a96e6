/*
 * Read-only view of a delivery person nested in an order's tracking data, including a DeviceType
 * object parsed from "type_delivery_device".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class DeliveryManInfo {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("family")
    private String family;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("image")
    private String image;

    /**
     * Null when the key is missing, so getDeviceType().getName() needs a null check first.
     */
    @SerializedName("type_delivery_device")
    private DeviceType deviceType;

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getId() {
        return id;
    }

    public String getFamily() {
        return family;
    }

    public String getImage() {
        return image;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
