/*
 * Reply that carries a status flag, a message and a list of Branch objects.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BranchResponse {


    @SerializedName("status")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("branches")
    private ArrayList<Branch> branches;

    /**
     * success starts as false, so a reply whose JSON has no status key reads as failed rather than
     * null.
     */
    public BranchResponse() {
        success = false;
    }

    public ArrayList<Branch> getBranches() {
        return branches;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }
}
