/*
 * Holds a profile filled by Gson or rebuilt from a Parcel, with one list of Address objects. Gson
 * builds it through the no-arg constructor and sets only keys present, so addresses stays an empty
 * list when the reply has no "addresses" key but becomes null on an explicit JSON null. Writing
 * and reading a Parcel follow one fixed order, ten strings then the typed address list, and any
 * change must be made on both sides.
 */
package com.drasalor.booksalonandspa.api.model.registermodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile inside RegisterPojo. dob is "dd-mm-yyyy".
 */
public class Data implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Accepts "first_name" or "firstName"; the same holds for last name and token below.
     */
    @SerializedName(value = "first_name", alternate = {"firstName"})
    @Expose
    private String firstName;
    @SerializedName(value = "last_name", alternate = {"lastName"})
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName(value = "android_token", alternate = {"androidToken"})
    @Expose
    private String androidToken;
    /**
     * Defaults to empty, so a missing key gives an empty list rather than null.
     */
    @SerializedName("addresses")
    @Expose
    private List<Address> addresses = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getDob() {
        return dob;
    }

    public String getImage() {
        return image;
    }

    public String getAndroidToken() {
        return androidToken;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public Data() {
    }

    protected Data(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        mobile = in.readString();
        gender = in.readString();
        age = in.readString();
        dob = in.readString();
        image = in.readString();
        androidToken = in.readString();
        // Rebuilds each Address with its CREATOR; a null list written by writeTypedList comes back
        // null, not empty.
        addresses = in.createTypedArrayList(Address.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(gender);
        dest.writeString(age);
        dest.writeString(dob);
        dest.writeString(image);
        dest.writeString(androidToken);
        // Must stay last, matching the Parcel constructor's order.
        dest.writeTypedList(addresses);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
}
