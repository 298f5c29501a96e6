/*
 * Server reply listing payment types with a message and status.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentTypesResponse {

    @SerializedName("paymentTypes")
    private ArrayList<PaymentType> paymentTypes;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private Boolean status = Boolean.FALSE;

    public PaymentTypesResponse() {
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    public Boolean getStatus() {
        return status;
    }
}
