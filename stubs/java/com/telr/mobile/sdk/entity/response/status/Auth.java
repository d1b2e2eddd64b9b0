// Stand-in for the Telr payment SDK's authorisation part of StatusResponse (not served): the card's last four digits,
// the transaction reference and the card code, as ModifyConfirmed reads them.
package com.telr.mobile.sdk.entity.response.status;

import android.os.Parcel;
import android.os.Parcelable;

public class Auth implements Parcelable {

    private final String cardlast4;
    private final String tranref;
    private final String cardcode;

    public Auth(String cardlast4, String tranref, String cardcode) {
        this.cardlast4 = cardlast4;
        this.tranref = tranref;
        this.cardcode = cardcode;
    }

    protected Auth(Parcel in) {
        cardlast4 = in.readString();
        tranref = in.readString();
        cardcode = in.readString();
    }

    public String getCardlast4() {
        return cardlast4;
    }

    public String getTranref() {
        return tranref;
    }

    public String getCardcode() {
        return cardcode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardlast4);
        dest.writeString(tranref);
        dest.writeString(cardcode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Auth> CREATOR = new Creator<Auth>() {
        @Override
        public Auth createFromParcel(Parcel in) {
            return new Auth(in);
        }

        @Override
        public Auth[] newArray(int size) {
            return new Auth[size];
        }
    };
}
