/*
 * Serializable Gson data holder for one bank's installment offer: its support contacts, logo,
 * title, a note, and the EMIs plans listed under the "emis" key. The fields are public and have no
 * accessors, so callers read and write them directly.
 */
package com.drasalor.booksalonandspa.api.model.salondetailmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BankEMIs implements Serializable {
    @Expose
    @SerializedName("customer_support_email")
    public String customer_support_email;
    @Expose
    @SerializedName("customer_support_mobile")
    public String customer_support_mobile;
    @Expose
    @SerializedName("emis")
    public ArrayList<EMIs> emis;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("installment_note")
    public String installment_note;
    @Expose
    @SerializedName("logo")
    public String logo;
    @Expose
    @SerializedName("title")
    public String title;
}
