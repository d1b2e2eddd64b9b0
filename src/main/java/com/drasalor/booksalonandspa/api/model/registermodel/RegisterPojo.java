/*
 * Wraps a whole login-style reply: status, token and the nested profile. It goes through Gson and
 * through a Parcel; the Parcel order is status int, token, then data, on both sides. status is
 * primitive, so a reply without it reads as 0.
 */
package com.drasalor.booksalonandspa.api.model.registermodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login, register and userdetails, also kept as the "loginres" preference. status 200
 * is a known user, 202 a new mobile and 203 a wrong OTP; token is the API/card token.
 */
public class RegisterPojo implements Parcelable {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("data")
    @Expose
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public RegisterPojo() {
    }

    protected RegisterPojo(Parcel in) {
        status = in.readInt();
        token = in.readString();
        // The class loader lets Parcel find Data's CREATOR from the class name writeParcelable
        // stored.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(token);
        // A null profile is written as null and read back as null.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegisterPojo> CREATOR = new Creator<RegisterPojo>() {
        @Override
        public RegisterPojo createFromParcel(Parcel in) {
            return new RegisterPojo(in);
        }

        @Override
        public RegisterPojo[] newArray(int size) {
            return new RegisterPojo[size];
        }
    };
}
