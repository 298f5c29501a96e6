/*
 * Request body for a filtered listing: Gson writes name, with_discount, lr, sort and ascending.
 * The constructor presets the sort field and direction, so a caller that sets only a name still
 * sends a full ordering, and any setter can replace those presets later.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import ir.evlerix.imi24.app.utils.AppUtils;

public class FilterRequest {

    @SerializedName("name")
    private String name;

    @SerializedName("with_discount")
    private Boolean withDiscount;

    @SerializedName("lr")
    private ClientInfo locationRequest;

    /**
     * Name of the field to sort by.
     *
     * @see AppUtils.SortField
     */
    @SerializedName("sort")
    private String sort;

    /**
     * Name of the sort direction.
     *
     * @see AppUtils.SortOrder
     */
    @SerializedName("ascending")
    private String ascending;

    public FilterRequest() {
        // Stores the enum constant names as plain strings, e.g. "PRICE" and "ASC", because both
        // fields are String rather than the enum types.
        this.sort = AppUtils.SortField.PRICE.name();
        this.ascending = AppUtils.SortOrder.ASC.name();
    }

    public void setAscending(String ascending) {
        this.ascending = ascending;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocationRequest(ClientInfo locationRequest) {
        this.locationRequest = locationRequest;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setWithDiscount(Boolean withDiscount) {
        this.withDiscount = withDiscount;
    }
}
