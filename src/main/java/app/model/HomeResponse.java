/*
 * Gson reply for one branch's menu screen. Each category arrives as a FoodOrderResponse, banners
 * come from the "sliders" key, and the single Setting object comes from "setting". Every field is
 * null if its key is absent, including the boxed status.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The menu of a branch: categories with their first page of foods, banners and settings.
 */
public class HomeResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("categories")
    private ArrayList<FoodOrderResponse> categories;

    @SerializedName("sliders")
    private ArrayList<Banner> sliders;

    @SerializedName("setting")
    private Setting setting;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FoodOrderResponse> getCategories() {
        return categories;
    }

    public ArrayList<Banner> getSliders() {
        return sliders;
    }

    public Setting getSetting() {
        return setting;
    }
}
