/*
 * Name-value pair of strings bound from the JSON keys "name" and "value". It has setters, so
 * callers can also build pairs themselves; both fields start null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class NameValue {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public NameValue() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
