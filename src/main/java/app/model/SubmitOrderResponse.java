/*
 * Read-only reply to submitting an order: every field has a getter and none has a setter, so only
 * Gson fills it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response to an order submission, carrying a URL, the order id and the food item.
 */
public class SubmitOrderResponse {

    @SerializedName("url")
    private String url;

    /**
     * Has no initializer, so it stays null when the key is absent.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    /**
     * Stays null when the reply has no food key.
     */
    @SerializedName("food")
    private Food food;

    /**
     * This is 0 when the response carries no order_id.
     */
    @SerializedName("order_id")
    private int orderId;

    public SubmitOrderResponse() {
    }

    public Food getFood() {
        return food;
    }

    public String getMessage() {
        return message;
    }

    public int getOrderId() {
        return orderId;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
