/*
 * Request body for saving profile edits: callers set only the fields that changed, and Gson writes
 * them under the JSON keys below, with the client info under lr.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Profile changes to save. Only changed fields are set; null ones are left out of the JSON.
 */
public class Profile {

    @SerializedName("name")
    private String name;

    @SerializedName("family")
    private String family;

    /**
     * birthDate is a plain string; no format is checked here, so it is sent exactly as the caller
     * set it.
     */
    @SerializedName("birth_date")
    private String birthDate;

    @SerializedName("email")
    private String email;

    @SerializedName("second_tel")
    private String secondTel;

    @SerializedName("lr")
    private ClientInfo lr;

    /**
     * The no-arg constructor leaves every field null until a setter runs.
     */
    public Profile() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSecondTel(String secondTel) {
        this.secondTel = secondTel;
    }

    public void setLr(ClientInfo lr) {
        this.lr = lr;
    }
}
