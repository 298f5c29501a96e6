/*
 * Paged request body: an int offset plus the ClientInfo context under lr.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PagedRequest {

    @SerializedName("offset")
    private int offset;

    @SerializedName("lr")
    private ClientInfo location;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLocation(ClientInfo location) {
        this.location = location;
    }

}
