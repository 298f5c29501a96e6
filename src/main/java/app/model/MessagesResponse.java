/*
 * Gson reply with a boxed status and the Message list. Both are null when their keys are absent,
 * so check status before unboxing it and messages before iterating.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessagesResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("messages")
    private ArrayList<Message> messages;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }
}
