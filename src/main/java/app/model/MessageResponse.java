/*
 * Generic reply with a "messages" string and a status flag that defaults to false when absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    @SerializedName("messages")
    private String messages;

    @SerializedName("status")
    private Boolean status = false;

    public String getMessages() {
        return messages;
    }

    public Boolean getStatus() {
        return status;
    }
}
