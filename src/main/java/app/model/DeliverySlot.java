/*
 * Gson model with price and time read from JSON. price has only a getter, time has only a setter,
 * and active can be both read and set.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Delivery terms of an area. active is a flag read through AppUtils.isTruthy.
 */
public class DeliverySlot implements Serializable {

    /**
     * Binds to 0 when the key is missing.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("active")
    private String active;

    @SerializedName("time")
    private String time;

    public DeliverySlot() {
    }

    public int getPrice() {
        return price;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
