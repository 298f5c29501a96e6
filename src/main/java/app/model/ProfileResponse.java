/*
 * Gson target for replies about the user's profile; callers read the user and the status flag,
 * while message is parsed but has no getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response wrapping a user profile.
 */
public class ProfileResponse {

    /**
     * Stays null when the reply carries no user key, whatever status says.
     */
    @SerializedName("user")
    private UserProfile user;

    @SerializedName("message")
    private String message;

    /**
     * Defaults to FALSE when the key is absent, so callers do not see null in that case.
     */
    @SerializedName("status")
    private Boolean status = Boolean.FALSE;


    public ProfileResponse() {
    }

    public UserProfile getUser() {
        return user;
    }

    public Boolean getStatus() {
        return status;
    }
}
