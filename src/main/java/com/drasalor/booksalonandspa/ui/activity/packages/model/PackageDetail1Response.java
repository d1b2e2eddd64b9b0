/*
 * Gson fills Data and its nested Service and UserPackage objects from the reply, matching JSON
 * keys to fields through @SerializedName. Nearly every value, prices, tax and flags included,
 * arrives as a String, so screens parse it themselves. A missing key leaves the field null rather
 * than empty. Every class here implements Serializable, because Java serialization of the extra
 * walks each object reached from the root.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.model;

import com.drasalor.booksalonandspa.api.model.salondetailmodel.BankEMIs;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The packagedetails reply as the detail and purchase screens read it: the package offer with its
 * prices, tax, payment options and services. Passed between screens as a Serializable extra.
 */
public class PackageDetail1Response implements Serializable {

    /**
     * Null when the reply has no data object; getData then returns null, so callers must check
     * before reading.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static, so a serialized Data carries no hidden reference to an enclosing instance.
     */
    public static class Data implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("saloonId")
        @Expose
        private String saloonId;
        /**
         * Gson accepts either saloonName or saloon_name; if a reply holds both, the one read last
         * wins.
         */
        @SerializedName(value = "saloonName", alternate = {"saloon_name"})
        @Expose
        private String saloonName;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("distance")
        @Expose
        private String distance;
        @SerializedName("rating")
        @Expose
        private String rating;
        @SerializedName("businessCategory")
        @Expose
        private String businessCategory;
        @SerializedName("discountText")
        @Expose
        private String discountText;
        /**
         * Discount and both prices stay as text; a null or non-numeric value fails only when a
         * screen parses it, for example Double.parseDouble throwing NumberFormatException.
         */
        @SerializedName("packageDiscount")
        @Expose
        private String packageDiscount;
        @SerializedName("packageTotalPrice")
        @Expose
        private String packageTotalPrice;
        @SerializedName("packageDiscountPrice")
        @Expose
        private String packageDiscountPrice;
        @SerializedName("startDate")
        @Expose
        private String startDate;
        @SerializedName("endDate")
        @Expose
        private String endDate;
        @SerializedName("spotiiGateway")
        @Expose
        private String spotiiGateway;
        @SerializedName("instantBookingConfirm")
        @Expose
        private String instantBookingConfirm;
        @SerializedName("exclusiveOffer")
        @Expose
        private String exclusiveOffer;
        @SerializedName("taxRate")
        @Expose
        private String taxRate;
        /**
         * Maps the snake_case key tax_calculate onto a camelCase field; the getter follows the
         * field name.
         */
        @SerializedName("tax_calculate")
        @Expose
        private String taxCalculate;
        @SerializedName("currency")
        @Expose
        private String currency;
        /**
         * Field and getter keep the JSON spelling bank_emis; with no such key the list is null,
         * not empty.
         */
        @SerializedName("bank_emis")
        @Expose
        private ArrayList<BankEMIs> bank_emis;
        /**
         * Null when the key is absent; otherwise Gson fills a list of Service in reply order.
         */
        @SerializedName("services")
        @Expose
        private List<Service> services;
        @SerializedName("userPackage")
        @Expose
        private UserPackage userPackage;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSaloonId() {
            return saloonId;
        }

        public String getSaloonName() {
            return saloonName;
        }

        public String getAddress() {
            return address;
        }

        public String getImage() {
            return image;
        }

        public String getDistance() {
            return distance;
        }

        /**
         * The only setter in Data: distance is the one value that can be replaced after Gson has
         * filled the object.
         */
        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getRating() {
            return rating;
        }

        public String getBusinessCategory() {
            return businessCategory;
        }

        public String getDiscountText() {
            return discountText;
        }

        public String getPackageDiscount() {
            return packageDiscount;
        }

        public String getPackageTotalPrice() {
            return packageTotalPrice;
        }

        public String getPackageDiscountPrice() {
            return packageDiscountPrice;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getSpotiiGateway() {
            return spotiiGateway;
        }

        public String getInstantBookingConfirm() {
            return instantBookingConfirm;
        }

        public String getExclusiveOffer() {
            return exclusiveOffer;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public String getTaxCalculate() {
            return taxCalculate;
        }

        public String getCurrency() {
            return currency;
        }

        public ArrayList<BankEMIs> getBank_emis() {
            return bank_emis;
        }

        public List<Service> getServices() {
            return services;
        }

        public UserPackage getUserPackage() {
            return userPackage;
        }

        /**
         * Carries names only; PackageDetailResponse.Service adds the ids, durations and scheduling
         * state.
         */
        public static class Service implements Serializable {

            @SerializedName("service")
            @Expose
            private String service;
            @SerializedName("subservice")
            @Expose
            private String subservice;

            public String getService() {
                return service;
            }

            public String getSubservice() {
                return subservice;
            }
        }

        /**
         * The user's bought package, present once the package is purchased.
         */
        public static class UserPackage implements Serializable {

            /**
             * Read only through getUserPackage, which is null when the reply has no userPackage
             * object.
             */
            @SerializedName("id")
            @Expose
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
