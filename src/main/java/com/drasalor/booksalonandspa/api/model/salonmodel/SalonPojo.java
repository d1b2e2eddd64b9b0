package com.drasalor.booksalonandspa.api.model.salonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the salon list calls (allsaloons, v0.1/salon/spa/clinics, brandsaloons, ...).
 */
public class SalonPojo {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
