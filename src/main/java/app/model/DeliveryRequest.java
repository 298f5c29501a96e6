/*
 * Delivery request body that pairs an Address with the ClientInfo context, which Gson writes under
 * the key lr.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class DeliveryRequest {

    @SerializedName("address")
    private Address address;

    @SerializedName("lr")
    private ClientInfo location;

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setLocation(ClientInfo location) {
        this.location = location;
    }
}
