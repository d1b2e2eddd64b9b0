package com.drasalor.booksalonandspa.api.model.bookingcancel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of bookingcancel. refundType ("Full Refund", "Cash Refund", "Package Refund", "Partial
 * Refund") is present only when the booking was cancelled; price is the refunded amount.
 */
public class BookingCancelPojo {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("refundType")
    @Expose
    private String refundType;
    @SerializedName("price")
    @Expose
    private String price;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getPrice() {
        return price;
    }
}
