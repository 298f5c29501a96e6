/*
 * Order request body that callers build through setters and send as JSON: location, address, food
 * items, a "dc" code, payment values, delivery options and a "getDc" DiscountResponse. A few
 * getters read back the address, code, items, discount, total, payment type and flags; the other
 * fields can only be set from Java.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderInfo {

    @SerializedName("lr")
    private ClientInfo location;

    @SerializedName("address_id")
    private int addressId;

    @SerializedName("foods")
    private ArrayList<OrderItem> foods;

    @SerializedName("dc")
    private String dcCode;

    /**
     * Read and written through getPaymentType and setPaymentType, while the JSON key stays "tyt".
     */
    @SerializedName("tyt")
    private int tytValue;

    /**
     * Amounts are plain ints that stay 0 until setTotalMustPay and setTotalDiscount are called;
     * nothing here ties them to the items in foods.
     */
    @SerializedName("total_must_pay")
    private int totalMustPay;

    @SerializedName("total_discount")
    private int totalDiscount;

    @SerializedName("description")
    private String description;

    @SerializedName("time_deliver")
    private String timeDeliver;

    /**
     * This and isVip are boxed and may stay null, which Gson by default leaves out of the JSON,
     * while primitive spoonAndFork and useCredit always go out as true or false.
     */
    @SerializedName("self_coming")
    private Boolean selfComing;

    @SerializedName("spoon_and_fork")
    private boolean spoonAndFork;

    @SerializedName("gateway_type_id")
    private int gatewayTypeId;

    /**
     * Neither reservation string has a setter, so each keeps whatever Gson set or stays null.
     */
    @SerializedName("count_reservation")
    private String countReservation;

    @SerializedName("date_reservation")
    private String dateReservation;

    @SerializedName("is_vip")
    private Boolean isVip;

    @SerializedName("use_credit")
    private boolean useCredit;

    /**
     * Stored under the key "getDc" but reached through getDiscount and setDiscount.
     */
    @SerializedName("getDc")
    private DiscountResponse deliveryCenter;

    public int getAddressId() {
        return addressId;
    }

    public String getDcCode() {
        return dcCode;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<OrderItem> getFoods() {
        return foods;
    }

    public DiscountResponse getDiscount() {
        return deliveryCenter;
    }

    public Boolean getSelfComing() {
        return selfComing;
    }

    public int getTotalMustPay() {
        return totalMustPay;
    }

    public int getPaymentType() {
        return tytValue;
    }

    public Boolean getIsVip() {
        return isVip;
    }

    public void setAddressId(int address_id) {
        this.addressId = address_id;
    }

    public void setDcCode(String dcCode) {
        this.dcCode = dcCode;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setFoods(ArrayList<OrderItem> foods) {
        this.foods = foods;
    }

    public void setGatewayTypeId(int gatewayTypeId) {
        this.gatewayTypeId = gatewayTypeId;
    }

    public void setDiscount(DiscountResponse data) {
        deliveryCenter = data;
    }

    public void setLocation(ClientInfo loc) {
        location = loc;
    }

    public void setSelfComing(Boolean prop) {
        selfComing = prop;
    }

    public void setSpoonAndFork(boolean str) {
        spoonAndFork = str;
    }

    public void setTimeDeliver(String str) {
        timeDeliver = str;
    }

    public void setTotalDiscount(int totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setTotalMustPay(int totalMustPay) {
        this.totalMustPay = totalMustPay;
    }

    public void setPaymentType(int tytValue) {
        this.tytValue = tytValue;
    }

    public void setUseCredit(boolean flag) {
        useCredit = flag;
    }

    public void setIsVip(Boolean isVip) {
        this.isVip = isVip;
    }

}
