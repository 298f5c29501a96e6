/*
 * Platform part of a request: setAndroidSystem fixes operating_system to ANDROID and setAppStore
 * records the store string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ClientPlatform {
    @SerializedName("operating_system")
    private String operatingSystem;

    @SerializedName("app_store")
    private String appStore;


    public void setAppStore(String appStore) {
        this.appStore = appStore;
    }

    public void setAndroidSystem() {
        this.operatingSystem = "ANDROID";
    }
}
