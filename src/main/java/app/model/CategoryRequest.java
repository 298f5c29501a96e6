/*
 * Request body that Gson writes with a category id and client info under the lr key; both are set
 * through setters after the empty constructor, and an unset id goes out as 0.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CategoryRequest {

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("lr")
    private ClientInfo locationRequest;

    public CategoryRequest() {
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setLocationRequest(ClientInfo locationRequest) {
        this.locationRequest = locationRequest;
    }
}
