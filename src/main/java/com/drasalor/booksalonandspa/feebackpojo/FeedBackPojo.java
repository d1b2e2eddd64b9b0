/*
 * Gson maps the feedback check reply onto three nested levels: the top-level wrapper, a Data
 * object holding the check flag and the list, and one Datum per booking. Every class is
 * Serializable, so the whole tree can travel in an Intent extra. Only getters are offered, so the
 * values stay as parsed.
 */
package com.drasalor.booksalonandspa.feebackpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of feedbackcheck: data.check is 1 when a finished booking still waits for a rating, and
 * data.data lists those bookings (id is the salon id). Passed to RatigActivity as an extra.
 */
public class FeedBackPojo implements Serializable {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        /**
         * Declared as an int, so a reply without check reads as 0, the same as nothing waiting.
         */
        @SerializedName("check")
        @Expose
        private int check;
        /**
         * Has the same key as the outer field but sits one level deeper, so the bookings are
         * reached as getData().getData().
         */
        @SerializedName("data")
        @Expose
        private List<Datum> data;

        public int getCheck() {
            return check;
        }

        public List<Datum> getData() {
            return data;
        }
    }

    public static class Datum implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("bookingId")
        @Expose
        private String bookingId;
        @SerializedName("bookingDate")
        @Expose
        private String bookingDate;
        @SerializedName("saloon_name")
        @Expose
        private String saloon_name;
        @SerializedName("address")
        @Expose
        private String address;

        public String getId() {
            return id;
        }

        public String getBookingId() {
            return bookingId;
        }

        public String getBookingDate() {
            return bookingDate;
        }

        public String getSaloon_name() {
            return saloon_name;
        }

        public String getAddress() {
            return address;
        }
    }
}
