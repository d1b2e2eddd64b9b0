/*
 * Gson maps the reply into a status and a list of Datum entries, each an id and a title kept as
 * Strings, and any field whose key is absent stays null.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of servicegroups: the groups offered as package filters.
 */
public class ServiceGroupResponse {

    /**
     * Boxed, so it is null when the reply omits "status", and unboxing it then throws a
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public Integer getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
