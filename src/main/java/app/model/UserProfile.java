/*
 * Read-only user profile filled by Gson from the name, family, birth_date, email, second_tel,
 * mobile and reagent_phone_number keys. Every value, including the birth date, stays a string as
 * received, and a key missing from the JSON leaves its getter returning null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("name")
    private String name;

    @SerializedName("family")
    private String family;

    @SerializedName("birth_date")
    private String birthDate;

    @SerializedName("email")
    private String email;

    @SerializedName("second_tel")
    private String secondTel;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("reagent_phone_number")
    private String reagentPhoneNumber;

    public UserProfile() {
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEmail() {
        return email;
    }

    public String getFamily() {
        return family;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getReagentPhoneNumber() {
        return reagentPhoneNumber;
    }

    public String getSecondTel() {
        return secondTel;
    }
}
