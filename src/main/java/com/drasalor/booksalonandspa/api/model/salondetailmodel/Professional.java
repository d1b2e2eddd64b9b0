/*
 * Read-only record of one stylist in the salon detail reply. Gson fills the fields from the JSON
 * keys username, designation and image, and the getters expose them. Nothing sets them after
 * parsing.
 */
package com.drasalor.booksalonandspa.api.model.salondetailmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A salon's stylist as listed on its detail screen.
 */
public class Professional implements Serializable {

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("image")
    @Expose
    private String image;

    public String getUsername() {
        return username;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImage() {
        return image;
    }
}
