/*
 * Body asking the server for the items of one order to rate; Gson writes order_id and the client
 * info under lr.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request for the items of an order to rate.
 */
public class OrderRequest {

    /**
     * A primitive int, so an id that was never set is sent as 0.
     */
    @SerializedName("order_id")
    private int orderId;

    @SerializedName("lr")
    private ClientInfo lr;

    public OrderRequest() {
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setLr(ClientInfo lr) {
        this.lr = lr;
    }
}
