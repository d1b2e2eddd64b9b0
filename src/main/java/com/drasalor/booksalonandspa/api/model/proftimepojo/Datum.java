package com.drasalor.booksalonandspa.api.model.proftimepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One time slot: time "hh:mm a", status 1 = free, 0 = not selectable (null when absent), and the
 * slot's date. The flags are screen state.
 */
public class Datum {

    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("date")
    @Expose
    public String date;
    public boolean isSelected = false;
    public boolean isPrevious = false;
    public boolean preSelected = false;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
