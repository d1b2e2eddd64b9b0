package com.drasalor.booksalonandspa.api.model.bookingdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of bookingDetails; the booking itself is in data.
 */
public class BookingDetailPojo {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
