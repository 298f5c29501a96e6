/*
 * Request body pairing a "dc" string with a ClientInfo under "lr", filled only through its two
 * setters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class DeliveryLocation {

    @SerializedName("dc")
    private String dc;

    @SerializedName("lr")
    private ClientInfo location;

    public void setDc(String dc) {
        this.dc = dc;
    }

    public void setLocation(ClientInfo location) {
        this.location = location;
    }
}
