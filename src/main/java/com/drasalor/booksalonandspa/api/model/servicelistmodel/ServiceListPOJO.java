/*
 * Gson wrapper whose data array becomes a list of this package's Datum items. getData returns null
 * when the reply has no data key.
 */
package com.drasalor.booksalonandspa.api.model.servicelistmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of saloonservicedetails.
 */
public class ServiceListPOJO {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
