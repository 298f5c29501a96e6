/*
 * Gson model of the login reply, bundling the customer, active orders, stores, name-value pairs,
 * the company and announcements. user is the only field with a setter, so it is the one value
 * callers can swap after binding.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Login and start-up reply. Every field stays null when its key is missing, including the Boolean
 * flags, so callers must null-check before unboxing them.
 */
public class LoginResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("user")
    private Customer user;

    @SerializedName("newUser")
    private Boolean newUser;

    /**
     * The JSON key is the singular "activeOrder" though the field holds a list. Renaming the field
     * is harmless; changing the key breaks binding.
     */
    @SerializedName("activeOrder")
    private ArrayList<ActiveOrder> activeOrders;

    @SerializedName("stores")
    private ArrayList<Service> stores;

    /**
     * Bound from the key "sc"; the key must stay as written even though the field name differs.
     */
    @SerializedName("sc")
    private ArrayList<NameValue> specialCodes;

    /**
     * Only a NamedItem, not a full store or branch record.
     */
    @SerializedName("company")
    private NamedItem company;

    /**
     * Holds Announcement entries, bound from the key "urls".
     */
    @SerializedName("urls")
    private ArrayList<Announcement> urls;

    public ArrayList<ActiveOrder> getActiveOrders() {
        return activeOrders;
    }

    public NamedItem getCompany() {
        return company;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<NameValue> getSpecialCodes() {
        return specialCodes;
    }

    public Boolean getNewUser() {
        return newUser;
    }

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<Service> getStores() {
        return stores;
    }

    public ArrayList<Announcement> getUrls() {
        return urls;
    }

    public Customer getUser() {
        return user;
    }

    public void setUser(Customer user) {
        this.user = user;
    }
}
