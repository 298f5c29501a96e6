/*
 * Gson model for a comment's author that can also be handed between Android components as a
 * Parcelable or a Serializable; only the name is carried.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The author of a comment.
 */
public class Person implements Parcelable, Serializable {

    @SerializedName("name")
    private String name;

    public Person() {
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only name; the Parcel constructor must read fields back in this same order, so a
        // new field has to be added to both.
        dest.writeString(this.name);
    }

    protected Person(Parcel in) {
        this.name = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Person objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel source) {
            return new Person(source);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
