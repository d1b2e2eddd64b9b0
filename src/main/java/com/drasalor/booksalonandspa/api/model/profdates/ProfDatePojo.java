package com.drasalor.booksalonandspa.api.model.profdates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of v0.1/express/booking/dates. The list is read from "dates", or from "data" when the
 * reply names it so.
 */
public class ProfDatePojo {

    @SerializedName(value = "dates", alternate = {"data"})
    @Expose
    private List<Date> dates;

    public List<Date> getDates() {
        return dates;
    }
}
