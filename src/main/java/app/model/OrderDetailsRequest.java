/*
 * Write-only request body filled by two setters and serialized by Gson; it has no getters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that pairs an order id with the client info sent under "lr".
 */
public class OrderDetailsRequest {

    /**
     * It is sent as 0 if setOrderId is never called.
     */
    @SerializedName("order_id")
    private int orderId;

    /**
     * The field is named locationRequest but bound to "lr". It stays null unless
     * setLocationRequest is called.
     */
    @SerializedName("lr")
    private ClientInfo locationRequest;

    public OrderDetailsRequest() {
    }

    public void setLocationRequest(ClientInfo locationRequest) {
        this.locationRequest = locationRequest;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
