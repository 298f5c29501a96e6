/*
 * Request body that pairs an order id with a ClientInfo location under "lr", set only through its
 * setters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class OrderLocation {

    @SerializedName("order_id")
    private int orderId;

    @SerializedName("lr")
    private ClientInfo location;

    public void setLocation(ClientInfo location) {
        this.location = location;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
