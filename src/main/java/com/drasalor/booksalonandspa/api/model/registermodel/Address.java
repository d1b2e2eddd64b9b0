/*
 * Gson fills an address from a reply through the no-arg constructor, and the Parcel constructor
 * and writeToParcel carry it between Android components. The two Parcel methods must handle the
 * eight strings in the same order, id through country; swapping one side shifts every later field
 * without any error. CREATOR is the factory Android looks up to rebuild an Address or an array of
 * them.
 */
package com.drasalor.booksalonandspa.api.model.registermodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's saved addresses; id is the key for updateuseraddress/removeuseraddress.
 */
public class Address implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    @SerializedName("landmark")
    @Expose
    private String landmark;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public Address() {
    }

    /**
     * Reads in the exact order writeToParcel writes; a null string written there comes back null.
     */
    protected Address(Parcel in) {
        id = in.readString();
        title = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        landmark = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(landmark);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
