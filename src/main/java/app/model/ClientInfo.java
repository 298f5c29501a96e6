/*
 * Holds client and device context that Gson serialises and that several requests embed under the
 * key lr; the same class also exposes message and status when it is read back from a reply. The
 * constructor seeds the device and store fields from PreferencesStore through AppUtils, and
 * setters fill in the rest before the object is sent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;

public class ClientInfo {
    @SerializedName("store_id")
    private int storeId;

    @SerializedName("branch_id")
    private int branchId;

    @SerializedName("dp")
    private String deviceId;

    @SerializedName("md")
    private String platform;

    @SerializedName("pv")
    private String appVersion;
    @SerializedName("em")
    private String eventMessage;

    @SerializedName("ipm")
    private String ipAddress;

    @SerializedName("sha")
    private String signature;

    @SerializedName("emn")
    private String deviceName;

    @SerializedName("du")
    private String deviceUuid;

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean success;


    @SerializedName("ea")
    private String eventAction;

    @SerializedName("ec")
    private String errorCode;


    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }


    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Stored values are read only once, at construction, so later changes to the preferences need
     * a new ClientInfo. Integer.parseInt throws NumberFormatException if the stored store id or
     * branch id is null or is not a plain integer such as 12.
     */
    public ClientInfo(PreferencesStore sharedPreferences) {
        this.deviceId = AppUtils.getUserToken(sharedPreferences);
        this.deviceUuid = AppUtils.getCustomerId(sharedPreferences);
        // deviceName starts as the stored user mobile value, and setDeviceName replaces it.
        this.deviceName = AppUtils.getUserMobile(sharedPreferences);

        this.storeId = Integer.parseInt(AppUtils.getStoreId(sharedPreferences));
        this.branchId = Integer.parseInt(AppUtils.getBranchId(sharedPreferences));
    }

    /**
     * platform stays null until this is called; with Gson's default settings a null field is left
     * out of the JSON.
     */
    public void markAsAndroid() {
        this.platform = "android";
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
