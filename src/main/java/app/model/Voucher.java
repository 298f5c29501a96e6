/*
 * Discount voucher parsed by Gson that implements Titled by using its code as the title. Type and
 * value can be overwritten after parsing, while id and code only come from the JSON.
 */
package app.model;

import app.search.dialog.Titled;

import com.google.gson.annotations.SerializedName;

public class Voucher implements Titled {

    @SerializedName("id")
    private int id;

    @SerializedName("value")
    private int value;

    @SerializedName("typeVoucher")
    private String typeVoucher;

    @SerializedName("code")
    private String code;

    public Voucher() {
    }

    public String getCode() {
        return code;
    }

    public String getTypeVoucher() {
        return typeVoucher;
    }

    public int getValue() {
        return value;
    }

    public void setTypeVoucher(String typeVoucher) {
        this.typeVoucher = typeVoucher;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * The title is the voucher code itself, so a voucher without a code yields a null title.
     */
    @Override
    public String getTitle() {
        return code;
    }
}
