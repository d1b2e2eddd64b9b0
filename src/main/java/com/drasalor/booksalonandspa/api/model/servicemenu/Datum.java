/*
 * Read-only Gson record filled from the keys id, service and image. Each getter returns the text
 * as sent, or null for a key the reply leaves out.
 */
package com.drasalor.booksalonandspa.api.model.servicemenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service group: id, name (service) and image.
 */
public class Datum {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getService() {
        return service;
    }

    public String getImage() {
        return image;
    }
}
