/*
 * Reply holding short-keyed payment strings and a free-form payload, exposed through three
 * getters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PaymentInfo {

    @SerializedName("Ir_0098")
    private String referenceCode;

    @SerializedName("grd")
    private String groupCode;

    @SerializedName("ss")
    private String signature;

    /**
     * Declared as Object, so Gson fills it with a map, list, string, number or boolean depending
     * on the JSON shape.
     */
    @SerializedName("ssa")
    private Object payload;

    public String getReferenceCode() {
        return referenceCode;
    }

    public String getSignature() {
        return signature;
    }

    public Object getPayload() {
        return payload;
    }
}
