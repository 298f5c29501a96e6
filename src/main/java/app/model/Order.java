/*
 * Read-only Gson model of one past order: its id, state, cancel marker, food names, money amounts,
 * creation time and branch. It has no setters, so every value is exactly what deserialization
 * produced.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One row of the order history. orderState holds an AppUtils.OrderStatus name; a non-zero
 * typeCancelOrderId marks a canceled order.
 */
public class Order {

    @SerializedName("order_id")
    private int orderId;

    @SerializedName("order_state")
    private String orderState;

    /**
     * A missing key binds to 0, so an order without this key reads as not canceled.
     */
    @SerializedName("type_cancel_order_id")
    private int typeCancelOrderId;

    @SerializedName("foods_name")
    private String foodsName;

    /**
     * priceAllOrder, areaPrice and sumAllFood are kept as the server sent them. No relation
     * between them is computed here, and each is 0 if its key is missing.
     */
    @SerializedName("price_all_order")
    private int priceAllOrder;

    @SerializedName("area_price")
    private int areaPrice;

    @SerializedName("sum_all_food")
    private int sumAllFood;

    @SerializedName("order_created_at")
    private Date orderCreatedAt;

    /**
     * Only a NamedItem, unlike ActiveOrder's full Branch.
     */
    @SerializedName("branch")
    private NamedItem branch;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderState() {
        return orderState;
    }

    public int getTypeCancelOrderId() {
        return typeCancelOrderId;
    }

    public String getFoodsName() {
        return foodsName;
    }

    public int getPriceAllOrder() {
        return priceAllOrder;
    }

    public int getAreaPrice() {
        return areaPrice;
    }

    public int getSumAllFood() {
        return sumAllFood;
    }

    public Date getOrderCreatedAt() {
        return orderCreatedAt;
    }

    public NamedItem getBranch() {
        return branch;
    }
}
