/*
 * Holds a promo-code reply parsed by Gson: a message, a numeric status, a top-level minValue and a
 * nested Data object with the code's details. Each field is tied to its JSON key by
 * @SerializedName, and @Expose marks it for Gson setups that include only exposed fields. Every
 * value in Data is a String, including rates, limits and dates, so callers parse numbers and dates
 * themselves. Keys the reply leaves out stay null. Both classes implement Serializable, so the
 * whole object can be put in an Intent or Bundle as a Serializable extra.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoCodeResponse implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Boxed Integer, so a reply without status leaves it null, and unboxing it to int without a
     * check throws.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("data")
    @Expose
    private Data data;


    /**
     * Read from the top level of the reply, next to data, not from inside it.
     */
    @SerializedName("minValue")
    @Expose
    private String minValue;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Null when the reply has no data key or data is JSON null.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    /**
     * Non-static inner class, so an instance built in code needs an enclosing PromoCodeResponse,
     * and Java serialization of a Data also writes that enclosing object.
     */
    public class Data implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("marketingPromotion")
        @Expose
        private String marketingPromotion;
        @SerializedName("marketingBudget")
        @Expose
        private String marketingBudget;
        @SerializedName("notes")
        @Expose
        private String notes;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("discountType")
        @Expose
        private String discountType;
        /**
         * The class does not link discountRate to discountType or validate either one. Any meaning
         * is left to the callers.
         */
        @SerializedName("discountRate")
        @Expose
        private String discountRate;
        @SerializedName("discountLimit")
        @Expose
        private String discountLimit;
        /**
         * Raw text from the reply. No date parsing or format check happens here.
         */
        @SerializedName("expiryDate")
        @Expose
        private String expiryDate;
        @SerializedName("limitedto")
        @Expose
        private String limitedto;
        @SerializedName("applyDiscount")
        @Expose
        private String applyDiscount;
        /**
         * Declared as String, so Gson accepts a JSON string or number here. A JSON array under
         * this key makes parsing fail.
         */
        @SerializedName("salons")
        @Expose
        private String salons;
        @SerializedName("services")
        @Expose
        private String services;
        /**
         * Separate from the top-level minValue. This class keeps both and does not relate them.
         */
        @SerializedName("minOrderDiscount")
        @Expose
        private String minOrderDiscount;
        @SerializedName("createdon")
        @Expose
        private String createdon;
        @SerializedName("updatedon")
        @Expose
        private String updatedon;
        /**
         * Has a getter but no setter. Gson fills it by writing the field directly through
         * reflection.
         */
        @SerializedName("promo_type")
        @Expose
        private String promo_type;

        public String getPromo_type() {
            return promo_type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMarketingPromotion() {
            return marketingPromotion;
        }

        public void setMarketingPromotion(String marketingPromotion) {
            this.marketingPromotion = marketingPromotion;
        }

        public String getMarketingBudget() {
            return marketingBudget;
        }

        public void setMarketingBudget(String marketingBudget) {
            this.marketingBudget = marketingBudget;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public String getDiscountRate() {
            return discountRate;
        }

        public void setDiscountRate(String discountRate) {
            this.discountRate = discountRate;
        }

        public String getDiscountLimit() {
            return discountLimit;
        }

        public void setDiscountLimit(String discountLimit) {
            this.discountLimit = discountLimit;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getLimitedto() {
            return limitedto;
        }

        public void setLimitedto(String limitedto) {
            this.limitedto = limitedto;
        }

        public String getApplyDiscount() {
            return applyDiscount;
        }

        public void setApplyDiscount(String applyDiscount) {
            this.applyDiscount = applyDiscount;
        }

        public String getSalons() {
            return salons;
        }

        public void setSalons(String salons) {
            this.salons = salons;
        }

        public String getServices() {
            return services;
        }

        public void setServices(String services) {
            this.services = services;
        }

        public String getMinOrderDiscount() {
            return minOrderDiscount;
        }

        public void setMinOrderDiscount(String minOrderDiscount) {
            this.minOrderDiscount = minOrderDiscount;
        }

        public String getCreatedon() {
            return createdon;
        }

        public void setCreatedon(String createdon) {
            this.createdon = createdon;
        }

        public String getUpdatedon() {
            return updatedon;
        }

        public void setUpdatedon(String updatedon) {
            this.updatedon = updatedon;
        }


    }
}
