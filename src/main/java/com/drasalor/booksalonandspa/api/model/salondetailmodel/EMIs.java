/*
 * Serializable Gson data holder for one installment plan. Every value, including interest_rate,
 * min_order_value and processing_fee, stays the String that was received, so callers must parse it
 * before doing arithmetic.
 */
package com.drasalor.booksalonandspa.api.model.salondetailmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EMIs implements Serializable {
    @Expose
    @SerializedName("duration")
    public String duration;
    @Expose
    @SerializedName("interest_rate")
    public String interest_rate;
    @Expose
    @SerializedName("min_order_value")
    public String min_order_value;
    @Expose
    @SerializedName("processing_fee")
    public String processing_fee;
    @Expose
    @SerializedName("processing_fee_type")
    public String processing_fee_type;
}
