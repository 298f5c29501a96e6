/*
 * Gson model of the customer profile, with a getter and setter for each field except
 * remainingCredit. remainingCredit has only a getter and keeps whatever the server sent, or 0 if
 * the key was missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in customer. active holds an AppUtils.OrderState name.
 */
public class Customer {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("family")
    private String family;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("active")
    private String active;

    /**
     * Int fields bind to 0 when their keys are absent, so 0 here can mean either a real zero or a
     * missing value.
     */
    @SerializedName("limited_amount_purchase")
    private int limitedAmountPurchase;

    @SerializedName("remaining_credit")
    private int remainingCredit;

    /**
     * Public no-arg constructor, used when Gson binds a customer or when callers fill one through
     * the setters.
     */
    public Customer() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public String getMobile() {
        return mobile;
    }

    public String getActive() {
        return active;
    }

    public int getLimitedAmountPurchase() {
        return limitedAmountPurchase;
    }

    public int getRemainingCredit() {
        return remainingCredit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setLimitedAmountPurchase(int limitedAmountPurchase) {
        this.limitedAmountPurchase = limitedAmountPurchase;
    }
}
