/*
 * Gson wrapper for the professionals reply. The JSON data array becomes a list of
 * selectprofessional Datum items, or null when the key is absent.
 */
package com.drasalor.booksalonandspa.api.model.selectprofessional;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of v0.1/salon/professionals.
 */
public class ProfessionalSchedulePojo {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
