package com.drasalor.booksalonandspa.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of buypackage: "id" is the purchase id, "bookingId" the payment reference that goes into
 * the gateway URL.
 */
public class BuyPackageResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("bookingId")
    @Expose
    private String bookingId;

    public String getId() {
        return id;
    }

    public String getBookingId() {
        return bookingId;
    }
}
