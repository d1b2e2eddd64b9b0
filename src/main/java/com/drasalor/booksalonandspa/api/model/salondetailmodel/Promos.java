/*
 * Serializable Gson holder for one promotion. Its Java field promoName is bound to the JSON key
 * "name", and getPromoName and setPromoName read and write it.
 */
package com.drasalor.booksalonandspa.api.model.salondetailmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Promos implements Serializable {
    @Expose
    @SerializedName("name")
    public String promoName;

    public String getPromoName() {
        return this.promoName;
    }

    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }
}
