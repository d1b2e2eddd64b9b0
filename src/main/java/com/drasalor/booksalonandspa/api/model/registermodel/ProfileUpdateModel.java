package com.drasalor.booksalonandspa.api.model.registermodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of updateprofile, profilepic and platfrom. code is 0 when the key is absent.
 */
public class ProfileUpdateModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
