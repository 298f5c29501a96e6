/*
 * Reply with a status flag and a list of Order objects under the key orders.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrdersResponse {

    @SerializedName("status")
    private Boolean success;

    @SerializedName("orders")
    private ArrayList<Order> orders;

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public Boolean getSuccess() {
        return success;
    }
}
