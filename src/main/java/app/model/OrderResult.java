/*
 * Wraps an order's tracking data with a message, a status flag and the server time, all read from
 * JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class OrderResult {

    @SerializedName("order")
    private OrderTracking order;

    /**
     * Defaults to an empty string so getMessage does not return null when the key is absent.
     */
    @SerializedName("message")
    private String message = "";

    @SerializedName("status")
    private Boolean status;

    @SerializedName("time_now")
    private Date timeNow;

    public String getMessage() {
        return message;
    }

    public OrderTracking getOrder() {
        return order;
    }

    public Boolean getStatus() {
        return status;
    }

    public Date getTimeNow() {
        return timeNow;
    }
}
