// Stand-in for the Telr payment SDK's StatusResponse (not served): the parcelable payment result whose card details
// ModifyConfirmed reads to save a card. Only a holder of those details; it says nothing of whether a payment was made.
package com.telr.mobile.sdk.entity.response.status;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusResponse implements Parcelable {

    private final Auth auth;

    public StatusResponse(Auth auth) {
        this.auth = auth;
    }

    protected StatusResponse(Parcel in) {
        auth = in.readParcelable(Auth.class.getClassLoader());
    }

    public Auth getAuth() {
        return auth;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(auth, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusResponse> CREATOR = new Creator<StatusResponse>() {
        @Override
        public StatusResponse createFromParcel(Parcel in) {
            return new StatusResponse(in);
        }

        @Override
        public StatusResponse[] newArray(int size) {
            return new StatusResponse[size];
        }
    };
}
