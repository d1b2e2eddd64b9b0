package com.drasalor.booksalonandspa.api.model.profdates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bookable day: date "yyyy-MM-dd", day name ("Monday"), working "Yes"/"No", the day's offer
 * text and status (1 = selectable). isSelected is screen state.
 */
public class Date {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("working")
    @Expose
    private String working;
    @SerializedName("offer")
    @Expose
    private String offer;
    @SerializedName("status")
    @Expose
    private int status;
    public boolean isSelected = false;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getWorking() {
        return working;
    }

    public String getOffer() {
        return offer;
    }

    public int getStatus() {
        return status;
    }
}
