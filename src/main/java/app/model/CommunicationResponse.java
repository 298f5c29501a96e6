/*
 * Gson reply whose status is a boxed Boolean left null when its key is absent, so unboxing it
 * unchecked throws NullPointerException.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Contact details of the store.
 */
public class CommunicationResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("communication")
    private StoreInfo communication;

    public Boolean getStatus() {
        return status;
    }

    public StoreInfo getCommunication() {
        return communication;
    }
}
