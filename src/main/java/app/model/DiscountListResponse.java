/*
 * Gson reply holding a status, a message and the list of Voucher codes. status and discounts stay
 * null when their keys are missing, so callers check both before use.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The customer's discount codes.
 */
public class DiscountListResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("discounts")
    private ArrayList<Voucher> discounts;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Voucher> getDiscounts() {
        return discounts;
    }
}
