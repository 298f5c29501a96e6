/*
 * One option of a food, read from JSON as an int id plus name, image, value and type strings;
 * name, image and value also have setters, so the client can adjust an option after reading it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class FoodOption {

    @SerializedName("id")
    private int optionId;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("value")
    private String value;

    @SerializedName("type")
    private String type;


    public int getOptionId() {
        return optionId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
