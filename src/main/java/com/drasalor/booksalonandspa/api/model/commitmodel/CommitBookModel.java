/*
 * Gson data holder for a cart being committed: the chosen service items, the salon detail and
 * three amounts. Nothing here computes cartTotal, vat or totalAmount from each other or from the
 * item list, so callers must set each amount themselves. An amount that is never set or parsed
 * reads as 0.0.
 */
package com.drasalor.booksalonandspa.api.model.commitmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;

import java.util.ArrayList;

public class CommitBookModel {
    @SerializedName("cartTotal")
    @Expose
    public double cartTotal = 0.0d;
    /**
     * Starts as an empty list, so getl_serviceselected returns a list before any setter or JSON
     * supplies one. setl_serviceselected stores the given list reference rather than copying its
     * items.
     */
    @SerializedName("l_serviceselected")
    @Expose
    public ArrayList<Datum> l_serviceselected = new ArrayList<>();
    @SerializedName("salondetail")
    @Expose
    public SalonDetailPOJO salondetail;
    @SerializedName("totalAmount")
    @Expose
    public double totalAmount = 0.0d;
    @SerializedName("vat")
    @Expose
    public double vat = 0.0d;

    public void setl_serviceselected(ArrayList<Datum> l_serviceselected) {
        this.l_serviceselected = l_serviceselected;
    }

    public ArrayList<Datum> getl_serviceselected() {
        return this.l_serviceselected;
    }

    public SalonDetailPOJO getsalondetail() {
        return this.salondetail;
    }

    public void setsalondetail(SalonDetailPOJO salondetail) {
        this.salondetail = salondetail;
    }

    public double getcartTotal() {
        return this.cartTotal;
    }

    public void setcartTotal(double cartTotal) {
        this.cartTotal = cartTotal;
    }

    public double gettotalAmount() {
        return this.totalAmount;
    }

    public void settotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getVat() {
        return this.vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }
}
