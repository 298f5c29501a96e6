/*
 * Gson target for replies that carry only a status flag.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }
}
