/*
 * Gson target for the reply that lists one order's items for rating; callers read the status flag
 * and the list of RatingItem rows.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The items of one order, to be rated.
 */
public class OrderListResponse {

    /**
     * A boxed Boolean, so it stays null when the reply has no status key.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("orders")
    private ArrayList<RatingItem> orders;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<RatingItem> getOrders() {
        return orders;
    }
}
