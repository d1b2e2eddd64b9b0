package com.drasalor.booksalonandspa.api.model.bookingstatusmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of bookings: data.bookingId is the id of the booking just created.
 */
public class BookingStatusPojo {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("bookingId")
        @Expose
        private String bookingId;

        public String getBookingId() {
            return bookingId;
        }
    }
}
