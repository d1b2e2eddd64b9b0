/*
 * Gson fills one list entry from JSON; there are no setters, so values come only from the reply,
 * and a key the reply leaves out stays null. Every field is text, including status and distance,
 * so callers parse any numbers themselves. Serializable lets a whole entry be written with Java
 * serialization, for example as an Intent extra.
 */
package com.drasalor.booksalonandspa.api.model.appointmentspojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of an appointment or package list. Bookings fill id, bookingDate, startTime,
 * packageName, status and cancelledDate; current packages fill id (the offer), packageId (the
 * user's package), title, endDate and distance. Salon name, address and image are common.
 */
public class Datum implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Accepts "saloonName" or "saloon_name"; if a reply holds both, Gson keeps the one read last.
     */
    @SerializedName(value = "saloonName", alternate = {"saloon_name"})
    @Expose
    private String saloonName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("packageId")
    @Expose
    private String packageId;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("bookingDate")
    @Expose
    private String bookingDate;
    /**
     * Accepts "startTime" or "start_time", with the same last-read rule.
     */
    @SerializedName(value = "startTime", alternate = {"start_time"})
    @Expose
    private String startTime;
    /**
     * Kept as text, so a reply sending a number still lands here as its string form.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("cancelledDate")
    @Expose
    private String cancelledDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSaloonName() {
        return saloonName;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }

    public String getDistance() {
        return distance;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getCancelledDate() {
        return cancelledDate;
    }
}
