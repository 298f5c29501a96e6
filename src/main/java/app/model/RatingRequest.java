package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Rates of an order's foods and of its delivery man.
 */
public class RatingRequest {

    @SerializedName("rate_foods")
    private ArrayList<OrderItem2> rateFoods;

    @SerializedName("rate_delivery_man")
    private OrderItem2 rateDeliveryMan;

    @SerializedName("lr")
    private ClientInfo lr;

    public RatingRequest() {
    }

    public void setRateFoods(ArrayList<OrderItem2> rateFoods) {
        this.rateFoods = rateFoods;
    }

    public void setRateDeliveryMan(OrderItem2 rateDeliveryMan) {
        this.rateDeliveryMan = rateDeliveryMan;
    }

    public void setLr(ClientInfo lr) {
        this.lr = lr;
    }
}
