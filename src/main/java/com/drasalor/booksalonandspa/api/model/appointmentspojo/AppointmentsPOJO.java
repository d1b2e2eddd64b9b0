/*
 * Gson model for an appointments reply: an Integer "status" and a "data" object whose inner Data
 * class sorts entries into current packages, expired packages, upcoming bookings, non-confirmed
 * bookings and booking history. Each group is a count field paired with a List of Datum, both
 * filled from separate JSON keys. The count is whatever the reply says and is never checked
 * against the list's size. Getters return the stored lists themselves, not copies.
 */
package com.drasalor.booksalonandspa.api.model.appointmentspojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppointmentsPOJO implements Serializable {

    /**
     * Boxed Integer, so it may be null; unboxing it to int without a null check throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private Data appointmentData = null;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Data getAppointmentData() {
        return appointmentData;
    }

    public void setAppointmentData(Data appointmentData) {
        this.appointmentData = appointmentData;
    }

    /**
     * Non-static inner class, so Java code can only create it through an AppointmentsPOJO
     * instance; it is a different type from the bookingdetail Data class that shares its name.
     */
    public class Data implements Serializable {

        @SerializedName("currentPackageCount")
        @Expose
        public int currentPackageCount = 0;
        @SerializedName("currentPackage")
        @Expose
        public List<Datum> currentPackageList = null;


        @SerializedName("expiredPackageCount")
        @Expose
        public int expiredPackageCount = 0;

        @SerializedName("expiredPackage")
        @Expose
        public List<Datum> expirePackageList = null;

        @SerializedName("upcomingBookingCount")
        @Expose
        public int upcomingBookingCount = 0;
        @SerializedName("upcomingBooking")
        @Expose
        public List<Datum> upcomingBookingList = null;

        /**
         * The count fields have no accessors and are read through the public fields;
         * nonConfirmedBookings has a getter but no setter, so it is written directly.
         */
        @SerializedName("nonConfirmedBookingsCount")
        @Expose
        public int nonConfirmedBookingsCount=0;
        @SerializedName("nonConfirmedBookings")
        @Expose
        public List<Datum> nonConfirmedBookings=null;

        @SerializedName("historyBookingCount")
        @Expose
        public int historyBookingCount = 0;
        @SerializedName("historyBooking")
        @Expose
        public List<Datum> historyBookingList = null;

        public List<Datum> getCurrentPackageList() {
            return currentPackageList;
        }

        public void setCurrentPackageList(List<Datum> currentPackageList) {
            this.currentPackageList = currentPackageList;
        }

        public List<Datum> getExpirePackageList() {
            return expirePackageList;
        }

        public void setExpirePackageList(List<Datum> expirePackageList) {
            this.expirePackageList = expirePackageList;
        }

        public List<Datum> getUpcomingBookingList() {
            return upcomingBookingList;
        }

        public List<Datum> getNonConfirmedBookings() {
            return nonConfirmedBookings;
        }

        public void setUpcomingBookingList(List<Datum> upcomingBookingList) {
            this.upcomingBookingList = upcomingBookingList;
        }

        public List<Datum> getHistoryBookingList() {
            return historyBookingList;
        }

        public void setHistoryBookingList(List<Datum> historyBookingList) {
            this.historyBookingList = historyBookingList;
        }

    }
}
