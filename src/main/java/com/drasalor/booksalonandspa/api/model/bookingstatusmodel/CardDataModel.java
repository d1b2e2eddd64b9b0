package com.drasalor.booksalonandspa.api.model.bookingstatusmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of v0.1/fetch/user/cards. status is read as text and compared with "200".
 */
public class CardDataModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<CardData> data;

    public String getStatus() {
        return status;
    }

    public List<CardData> getData() {
        return data;
    }
}
