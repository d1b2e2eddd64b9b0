/*
 * Gson fills data from the reply's "data" array; it stays null when that key is absent.
 */
package com.drasalor.booksalonandspa.api.model.proftimepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of v0.1/professional/slots and v0.1/express/booking/slots.
 */
public class ProfDateTimePojo {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
