/*
 * Body of the registration call, filled through setters and serialized by Gson under short keys
 * such as emn, dp and pv. The location is given both as lat and lng strings and as the ClientInfo
 * under lr. Getters exist only for name, family, house number and location.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Registration body. Unset fields stay null, and Gson leaves null fields out of the JSON by
 * default.
 */
public class RegisterRequest {

    @SerializedName("name")
    private String name;

    @SerializedName("family")
    private String family;

    @SerializedName("mobile")
    private String mobile;

    /**
     * Coordinates are held as strings, so Gson sends them as JSON strings rather than numbers.
     */
    @SerializedName("lat")
    private String lat;

    @SerializedName("lng")
    private String lng;

    @SerializedName("address")
    private String address;

    /**
     * mobile, du and pv have neither getter nor setter here, so only Gson reads or writes them.
     */
    @SerializedName("du")
    private String deliveryUnit;

    @SerializedName("dp")
    private String deliveryPlace;

    /**
     * Uses the same "lr" key and ClientInfo type as OrderInfo, DeliveryLocation and OrderLocation.
     */
    @SerializedName("lr")
    private ClientInfo location;

    @SerializedName("emn")
    private String houseNumber;

    /**
     * code and postalCode are separate keys: setCode writes code, while setPostalCode writes
     * postal_code.
     */
    @SerializedName("code")
    private String code;

    @SerializedName("postal_code")
    private String postalCode;

    @SerializedName("reagent_phone_number")
    private String reagentPhone;

    /**
     * Held as a string, so the area id is sent quoted rather than as a number.
     */
    @SerializedName("area_id")
    private String areaId;

    @SerializedName("pv")
    private String province;

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getFamily() {
        return family;
    }

    public ClientInfo getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The parameter name differs from the field, so no this-prefix is needed; the same holds for
     * the other renamed setters below.
     */
    public void setDeliveryPlace(String place) {
        deliveryPlace = place;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setHouseNumber(String number) {
        houseNumber = number;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Stores the given ClientInfo itself; later changes to that object show up when this request
     * is serialized.
     */
    public void setLocation(ClientInfo loc) {
        location = loc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostalCode(String code) {
        postalCode = code;
    }

    public void setReagentPhone(String phone) {
        reagentPhone = phone;
    }

}
