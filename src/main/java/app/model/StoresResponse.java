package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Uses the same "stores" and "activeOrder" keys as LoginResponse. The setters let callers replace
 * either list after parsing, and status is null when absent.
 */
public class StoresResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("stores")
    private ArrayList<Service> stores;

    @SerializedName("activeOrder")
    private ArrayList<ActiveOrder> activeOrders;

    public ArrayList<ActiveOrder> getActiveOrders() {
        return activeOrders;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<Service> getStores() {
        return stores;
    }

    public void setActiveOrders(ArrayList<ActiveOrder> activeOrders) {
        this.activeOrders = activeOrders;
    }

    public void setStores(ArrayList<Service> stores) {
        this.stores = stores;
    }
}
