/*
 * Gson fills each item of the professionals reply from the keys named on its fields. startTime and
 * endTime also accept snake_case keys. After parsing, only id and username have setters, and
 * isSelected carries no Gson annotation and is meant to be set directly by the screen that shows
 * the list.
 */
package com.drasalor.booksalonandspa.api.model.selectprofessional;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A professional free for a service on a date: price is the professional's price for it,
 * startTime/endTime the working hours ("hh:mm a"). isSelected is screen state.
 */
public class Datum {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * With alternate, Gson reads either "startTime" or "start_time" into this field, and endTime
     * works the same way.
     */
    @SerializedName(value = "startTime", alternate = {"start_time"})
    @Expose
    private String startTime;
    @SerializedName(value = "endTime", alternate = {"end_time"})
    @Expose
    private String endTime;
    /**
     * Starts false for every parsed item because Gson builds each one through the implicit
     * no-argument constructor, which runs this initializer.
     */
    public boolean isSelected = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
