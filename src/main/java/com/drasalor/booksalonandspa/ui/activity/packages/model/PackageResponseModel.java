/*
 * Gson builds a PackageResponseModel from the reply JSON by matching each @SerializedName key to a
 * field. Keys missing from the reply leave their field null. PackageData keeps every value as a
 * String, including prices, distance and rating, so any arithmetic needs the caller to parse it
 * first. PackageData's fields are public and also have getters, so code can read or write them
 * either way, and only offerId and distance have setters. Only PackageData, not the outer reply,
 * implements Serializable, so a single offer can be put whole into an Intent extra or Bundle.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of offers: the package and day offers of the list screen.
 */
public class PackageResponseModel {

    /**
     * Null when the reply has no "data" key, while an empty JSON array gives an empty list, so
     * readers must check for both.
     */
    @SerializedName("data")
    @Expose
    private List<PackageData> data;

    /**
     * Returns the list itself, so a change made by one caller is seen by every other holder of
     * this reply.
     */
    public List<PackageData> getData() {
        return data;
    }

    /**
     * One offer. offerType is "Package", "Day Offer" or another offer kind; services are the
     * names of the services it covers. Screens that only open a package detail fill offerId and
     * distance alone.
     */
    public static class PackageData implements Serializable {

        @SerializedName("offerId")
        @Expose
        public String offerId;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("saloonId")
        @Expose
        public String saloonId;
        /**
         * Gson accepts either "saloonName" or "saloon_name" from the reply, and if both appear,
         * the one it reads last wins. When written out, only "saloonName" is used.
         */
        @SerializedName(value = "saloonName", alternate = {"saloon_name"})
        @Expose
        public String saloonName;
        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("image")
        @Expose
        public String image;
        /**
         * Stored as text exactly as sent. setDistance replaces it, so whatever a screen stores
         * here is what later readers get.
         */
        @SerializedName("distance")
        @Expose
        public String distance;
        @SerializedName("rating")
        @Expose
        public String rating;
        @SerializedName("hashTag")
        @Expose
        public String hashTag;
        @SerializedName("discount")
        @Expose
        public String discount;
        @SerializedName("discountText")
        @Expose
        public String discountText;
        @SerializedName("offerPrice")
        @Expose
        public String offerPrice;
        @SerializedName("totalPrice")
        @Expose
        public String totalPrice;
        @SerializedName("offerType")
        @Expose
        public String offerType;
        @SerializedName("packageType")
        @Expose
        public String packageType;
        @SerializedName("packageLeft")
        @Expose
        public String packageLeft;
        @SerializedName("serviceId")
        @Expose
        public String serviceId;
        @SerializedName("serviceGroupName")
        @Expose
        public String serviceGroupName;
        @SerializedName("serviceGroupImage")
        @Expose
        public String serviceGroupImage;
        @SerializedName("instantBookingConfirm")
        @Expose
        public String instantBookingConfirm;
        /**
         * Null when the reply has no "services" key. getServices returns this same list, not a
         * copy.
         */
        @SerializedName("services")
        @Expose
        public ArrayList<String> services;

        public String getOfferId() {
            return offerId;
        }

        /**
         * Has the same effect as assigning the public field directly.
         */
        public void setOfferId(String offerId) {
            this.offerId = offerId;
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

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getRating() {
            return rating;
        }

        public String getHashTag() {
            return hashTag;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscountText() {
            return discountText;
        }

        public String getOfferPrice() {
            return offerPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getOfferType() {
            return offerType;
        }

        public String getPackageType() {
            return packageType;
        }

        public String getPackageLeft() {
            return packageLeft;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceGroupName() {
            return serviceGroupName;
        }

        public String getServiceGroupImage() {
            return serviceGroupImage;
        }

        public String getInstantBookingConfirm() {
            return instantBookingConfirm;
        }

        public ArrayList<String> getServices() {
            return services;
        }
    }
}
