/*
 * Gson model for the branch settings. Only the nested communication block is mapped, and its
 * values are exposed through plain getters with no setters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Branch settings sent with the menu; PreferencesStore.saveSetting stores the nested values.
 */
public class Setting {

    /**
     * Null when the reply has no communication key, so getCommunication can return null.
     */
    @SerializedName("communication")
    private Communication communication;

    public Communication getCommunication() {
        return communication;
    }

    public static class Communication {

        @SerializedName("api_key")
        private String apiKey;

        @SerializedName("api_secret")
        private String apiSecret;

        @SerializedName("endpoint")
        private String endpoint;

        /**
         * A primitive int, so a missing port reads as 0.
         */
        @SerializedName("port")
        private int port;

        @SerializedName("version")
        private String version;

        /**
         * Kept as a string rather than a boolean, so the JSON value arrives as text and has to be
         * interpreted by the caller.
         */
        @SerializedName("enabled")
        private String enabled;

        public String getApiKey() {
            return apiKey;
        }

        public String getApiSecret() {
            return apiSecret;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public int getPort() {
            return port;
        }

        public String getVersion() {
            return version;
        }

        /**
         * The raw flag; callers read it through AppUtils.isTruthy.
         */
        public String getEnabled() {
            return enabled;
        }
    }
}
