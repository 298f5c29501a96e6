/*
 * Tracking state of one order parsed from JSON, including its status string, cancel type, ready
 * time and nested delivery person.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ir.evlerix.imi24.app.utils.AppUtils;

public class OrderTracking {

    @SerializedName("status")
    private String status;

    /**
     * Kept as the raw string and turned into a boolean only in isSend, through AppUtils.isTruthy.
     */
    @SerializedName("is_send")
    private String isSend;

    @SerializedName("type_cancel_order_id")
    private int typeCancelOrderId;

    @SerializedName("delivery_man_id")
    private int deliveryManId;

    /**
     * areaTime, createdAt and deliveryManId have no getters and are only filled by Gson.
     */
    @SerializedName("area_time")
    private Date areaTime;

    @SerializedName("food_time_to_ready")
    private Date foodTimeToReady;

    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("delivery_man")
    private DeliveryManInfo deliveryMan;

    public int getTypeCancelOrderId() {
        return typeCancelOrderId;
    }

    public DeliveryManInfo getDeliveryMan() {
        return deliveryMan;
    }

    public Date getFoodTimeToReady() {
        return foodTimeToReady;
    }

    public boolean isSend() {
        return AppUtils.isTruthy(isSend);
    }

    public String getStatus() {
        return status;
    }
}
