/*
 * Payment request body: Gson writes client info under lr, the amount and a gateway type id, all
 * set through setters; unset ints are sent as 0.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PaymentRequest {

    @SerializedName("lr")
    private ClientInfo locationRequest;

    @SerializedName("amount")
    private int amount;

    @SerializedName("gateway_type_id")
    private int gatewayTypeId;

    public PaymentRequest() {
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGatewayTypeId(int gatewayTypeId) {
        this.gatewayTypeId = gatewayTypeId;
    }

    public void setLocationRequest(ClientInfo locationRequest) {
        this.locationRequest = locationRequest;
    }
}
