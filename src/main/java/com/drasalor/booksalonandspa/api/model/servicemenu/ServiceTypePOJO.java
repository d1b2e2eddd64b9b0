/*
 * Wraps the service groups. Gson maps the data array to servicemenu Datum items, and getData is
 * null when the reply has no data key.
 */
package com.drasalor.booksalonandspa.api.model.servicemenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of saloonservices: the salon's service groups.
 */
public class ServiceTypePOJO {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
