/*
 * Plain holder for six strings, each with its own getter and setter and no validation. Unlike the
 * other models here it has no @SerializedName annotations.
 */
package app.model;

public class ContactDetails {

    /**
     * All six start as null and stay null until their setter is called; each getter returns
     * whatever was last stored, including null.
     */
    private String partOne;
    private String partTwo;
    private String partThree;
    private String partFour;
    private String partFive;
    private String partSix;

    public ContactDetails() {
    }

    public String getPartFour() {
        return partFour;
    }

    public String getPartThree() {
        return partThree;
    }

    public String getPartOne() {
        return partOne;
    }

    public String getPartTwo() {
        return partTwo;
    }

    public String getPartSix() {
        return partSix;
    }

    public String getPartFive() {
        return partFive;
    }

    public void setPartFour(String partFour) {
        this.partFour = partFour;
    }

    public void setPartThree(String partThree) {
        this.partThree = partThree;
    }

    public void setPartOne(String partOne) {
        this.partOne = partOne;
    }

    public void setPartTwo(String partTwo) {
        this.partTwo = partTwo;
    }

    public void setPartSix(String partSix) {
        this.partSix = partSix;
    }

    public void setPartFive(String partFive) {
        this.partFive = partFive;
    }
}
