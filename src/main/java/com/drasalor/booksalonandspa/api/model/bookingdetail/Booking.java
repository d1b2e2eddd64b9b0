/*
 * Gson model for one line item of a booking: which service, subservice and professional it uses,
 * its start and end times, prices, estimated duration and offer details. Every field is a String,
 * so callers must parse times, prices and durations. Fields without an initial value are private
 * with plain accessors; fields with initial values are public, some with accessors and some
 * without. This Booking is the type held in the bookingdetail Data class's "booking" list.
 */
package com.drasalor.booksalonandspa.api.model.bookingdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Booking {

    /**
     * bookingId and the "id" key below are bound to separate fields; nothing here copies one into
     * the other.
     */
    @SerializedName("bookingId")
    @Expose
    private String bookingId;
    /**
     * Start and end times are kept as received; no parsing is done here, and nothing checks that
     * the end follows the start.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    /**
     * price, priority and professionalPrice are strings; parse them before comparing or adding,
     * since "10" sorts before "9" as text.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("priority")
    @Expose
    private String priority;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("hairLength")
    @Expose
    private String hairLength;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("serviceId")
    @Expose
    private String serviceId;
    @SerializedName("subservice")
    @Expose
    private String subservice;
    @SerializedName("subserviceId")
    @Expose
    private String subserviceId;
    @SerializedName("professional")
    @Expose
    private String professional;
    @SerializedName("professionalId")
    @Expose
    private String professionalId;
    /**
     * Duration comes as two strings; a caller wanting minutes parses both, e.g. "1" and "30" give
     * 1*60+30 = 90.
     */
    @SerializedName("estimated_hour")
    @Expose
    private String estimatedHour;
    @SerializedName("estimated_minutes")
    @Expose
    private String estimatedMinutes;
    @SerializedName("professionalPrice")
    @Expose
    private String professionalPrice;

    /**
     * From here on, fields are public with initial values; sProfPrice starts at "0" and has no
     * accessor.
     */
    @SerializedName("sProf_price")
    @Expose
    public String sProfPrice = "0";

    /**
     * Starts as the text "0", so parsing it yields 0 when the key is absent rather than failing on
     * null.
     */
    @SerializedName("discountPercent")
    @Expose
    public String discountPercent = "0";

    /**
     * offerExpiredOn and offerApplied start empty and also have accessors, which read and write
     * the same public fields.
     */
    @SerializedName("offerExpiredon")
    @Expose
    public String offerExpiredOn = "";
    @SerializedName("offerApplied")
    @Expose
    public String offerApplied = "";
    @SerializedName("nestimated_hour")
    @Expose
    public String nestimatedHour = "";
    /**
     * The blank line below does not detach these annotations; they apply to nestimatedMinutes.
     */
    @SerializedName("nestimated_minutes")
    @Expose

    public String nestimatedMinutes = "";

    /**
     * sProf, nsTime and neTime start as empty strings and have no accessors; read them through the
     * fields.
     */
    @SerializedName("sProf")
    @Expose
    public String sProf = "";

    @SerializedName("nsTime")
    @Expose
    public String nsTime = "";

    @SerializedName("neTime")
    @Expose
    public String neTime = "";


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getSubserviceId() {
        return subserviceId;
    }

    public void setSubserviceId(String subserviceId) {
        this.subserviceId = subserviceId;
    }

    public String getProfessionalId() {
        return professionalId;
    }

    public void setProfessionalId(String professionalId) {
        this.professionalId = professionalId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHairLength() {
        return hairLength;
    }

    public void setHairLength(String hairLength) {
        this.hairLength = hairLength;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSubservice() {
        return subservice;
    }

    public void setSubservice(String subservice) {
        this.subservice = subservice;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getEstimatedHour() {
        return estimatedHour;
    }

    public void setEstimatedHour(String estimatedHour) {
        this.estimatedHour = estimatedHour;
    }

    public String getEstimatedMinutes() {
        return estimatedMinutes;
    }

    public void setEstimatedMinutes(String estimatedMinutes) {
        this.estimatedMinutes = estimatedMinutes;
    }

    public String getProfessionalPrice() {
        return professionalPrice;
    }

    public void setProfessionalPrice(String professionalPrice) {
        this.professionalPrice = professionalPrice;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getOfferExpiredOn() {
        return offerExpiredOn;
    }

    public void setOfferExpiredOn(String offerExpiredOn) {
        this.offerExpiredOn = offerExpiredOn;
    }

    public String getOfferApplied() {
        return offerApplied;
    }

    public void setOfferApplied(String offerApplied) {
        this.offerApplied = offerApplied;
    }

}
