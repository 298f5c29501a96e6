/*
 * One payment method parsed by Gson: id, name, type, an is_active string and a list of gateway
 * types held as FoodOption items.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentType {

    @SerializedName("gateway_types")
    private ArrayList<FoodOption> gatewayTypes;

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("is_active")
    private String isActive;

    public PaymentType() {
    }

    public ArrayList<FoodOption> getGatewayTypes() {
        return gatewayTypes;
    }

    /**
     * Returns the raw is_active text as received; no boolean conversion happens here.
     */
    public String getActive() {
        return isActive;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
