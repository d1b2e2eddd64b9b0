package com.drasalor.booksalonandspa.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of v0.1/country/list. status is boxed, so it is null when the key is absent.
 */
public class CountryDataModel {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<CountryData> data;

    public Integer getStatus() {
        return status;
    }

    public List<CountryData> getData() {
        return data;
    }
}
