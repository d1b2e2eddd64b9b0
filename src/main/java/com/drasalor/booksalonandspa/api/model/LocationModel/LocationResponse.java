/*
 * Maps a JSON reply whose "results" array holds objects with a "formatted_address" string into a
 * list of LocationResult, read through getResult and then getFormatted_address on each entry.
 */
package com.drasalor.booksalonandspa.api.model.LocationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocationResponse implements Serializable{

    /**
     * The JSON key is "results" though the field is singular; the annotation, not the field name,
     * decides which key is bound.
     */
    @SerializedName("results")
    @Expose
    private List<LocationResult> result;

    public List<LocationResult> getResult() {
        return result;
    }

    public void setResult(List<LocationResult> result) {
        this.result = result;
    }

    public class LocationResult implements Serializable
    {

        @SerializedName("formatted_address")
        @Expose
        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }
    }
}
