/*
 * Body for submitting ratings: the food rows go together in rate_foods and a single row goes
 * separately in rate_delivery_man, with the client info under lr.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Rates of an order's foods and of its delivery man.
 */
public class RatingRequest {

    @SerializedName("rate_foods")
    private ArrayList<RatingItem> rateFoods;

    @SerializedName("rate_delivery_man")
    private RatingItem rateDeliveryMan;

    @SerializedName("lr")
    private ClientInfo lr;

    public RatingRequest() {
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made to that list before sending show
     * up in the request.
     */
    public void setRateFoods(ArrayList<RatingItem> rateFoods) {
        this.rateFoods = rateFoods;
    }

    public void setRateDeliveryMan(RatingItem rateDeliveryMan) {
        this.rateDeliveryMan = rateDeliveryMan;
    }

    public void setLr(ClientInfo lr) {
        this.lr = lr;
    }
}
