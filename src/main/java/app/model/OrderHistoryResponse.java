/*
 * Holds a list of past orders plus a status flag from JSON and can be parceled, with each
 * OrderDetails written and rebuilt through its own CREATOR.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderHistoryResponse implements Parcelable, java.io.Serializable {

    /**
     * Neither field has an access modifier, so both are also reachable directly from other classes
     * in app.model.
     */
    @SerializedName("status")
    Boolean status;

    @SerializedName("histories")
    ArrayList<OrderDetails> histories;

    public OrderHistoryResponse() {
    }

    public ArrayList<OrderDetails> getHistories() {
        return histories;
    }

    public Boolean getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList marks a null list and createTypedArrayList then returns null, so a
        // missing "histories" key survives the round trip as null rather than an empty list.
        dest.writeTypedList(this.histories);
        dest.writeValue(this.status);
    }

    protected OrderHistoryResponse(Parcel in) {
        this.histories = in.createTypedArrayList(OrderDetails.CREATOR);
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderHistoryResponse> CREATOR = new Parcelable.Creator<OrderHistoryResponse>() {
        @Override
        public OrderHistoryResponse createFromParcel(Parcel source) {
            return new OrderHistoryResponse(source);
        }

        @Override
        public OrderHistoryResponse[] newArray(int size) {
            return new OrderHistoryResponse[size];
        }
    };
}
