/*
 * Gson reply with a status and the Voucher found for the code. setDiscountCode lets callers
 * replace or clear that voucher after binding, and status stays null if its key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a discount code check. The cart keeps it as the applied discount.
 */
public class DiscountResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("discount_code")
    private Voucher discountCode;

    public DiscountResponse() {
    }

    public Boolean getStatus() {
        return status;
    }

    public Voucher getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(Voucher discountCode) {
        this.discountCode = discountCode;
    }
}
