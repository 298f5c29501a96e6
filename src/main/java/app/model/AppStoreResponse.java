/*
 * Server reply that Gson fills with a status flag, a message and store links from the app_store
 * key; status has no default, so it is null when absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppStoreResponse {

    @SerializedName("app_store")
    private ArrayList<StoreLink> appStores;

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<StoreLink> getAppStores() {
        return appStores;
    }
}
