/*
 * Server reply with a status flag and a list of Region areas, bound by Gson to the keys status and
 * areas.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaResponse {

    @SerializedName("status")
    private Boolean success;

    @SerializedName("areas")
    private List<Region> areas;


    public List<Region> getAreas() {
        return areas;
    }

    public Boolean getSuccess() {
        return success;
    }
}
