/*
 * Gson fills one salon's details into text fields and nested lists, and getters hand them out
 * unchanged. Some lists start empty and stay so when their key is missing (promos, offers,
 * services, and each group's services); gallery, bank_emis and recentServices have no default and
 * are null then. Java serialization of a salon also walks its nested types, so BankEMIs, Promos
 * and ServiceList must be Serializable too, or writing throws NotSerializableException. setCat_id
 * is the only setter.
 */
package com.drasalor.booksalonandspa.api.model.salondetailmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One salon's details. services and recentServices are groups of ServiceList items (a group's id
 * is the serviceGroupId sent to the cart); offers is a flat ServiceList list. rating and
 * overallrating are numeric text.
 */
public class Data implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * "saloon_name" and "name" are separate keys, each filled only from its own key.
     */
    @SerializedName("saloon_name")
    @Expose
    private String saloon_name;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("cat_id")
    @Expose
    private String cat_id;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("address2")
    @Expose
    private String address2;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * No default: null when the reply has no gallery.
     */
    @SerializedName("gallery")
    @Expose
    private ArrayList<String> gallery;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("overallrating")
    @Expose
    private String overallrating;
    @SerializedName("hashTag")
    @Expose
    private String hashTag;
    @SerializedName("safety")
    @Expose
    private String safety;
    @SerializedName("availability")
    @Expose
    private String availability;
    @SerializedName("businessCategory")
    @Expose
    private String businessCategory;
    @SerializedName("instantBookingConfirm")
    @Expose
    private String instantBookingConfirm;
    @SerializedName("spotiiGateway")
    @Expose
    private String spotiiGateway;
    @SerializedName("homeBookingPrice")
    @Expose
    private String homeBookingPrice;
    @SerializedName("ccAccepted")
    @Expose
    private String ccAccepted;
    @SerializedName("aboutus")
    @Expose
    private String aboutus;
    @SerializedName("parking")
    @Expose
    private String parking;
    @SerializedName("wifiAvailable")
    @Expose
    private String wifiAvailable;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("is_diamond")
    @Expose
    private String is_diamond;
    /**
     * No default, so callers must check for null.
     */
    @SerializedName("bank_emis")
    @Expose
    private ArrayList<BankEMIs> bank_emis;
    /**
     * Starts empty; an explicit JSON null still replaces it with null.
     */
    @SerializedName("promos")
    @Expose
    private ArrayList<Promos> promos = new ArrayList<>();
    @SerializedName("offers")
    @Expose
    private ArrayList<ServiceList> offers = new ArrayList<>();
    /**
     * Null when absent, unlike services below.
     */
    @SerializedName("recentServices")
    @Expose
    private ArrayList<ServiceGroup> recentServices;
    @SerializedName("services")
    @Expose
    private ArrayList<ServiceGroup> services = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getSaloon_name() {
        return saloon_name;
    }

    public String getName() {
        return name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the held list itself, so changes by a caller also change this object; the same goes
     * for every list getter here.
     */
    public ArrayList<String> getGallery() {
        return gallery;
    }

    public String getRating() {
        return rating;
    }

    public String getOverallrating() {
        return overallrating;
    }

    public String getHashTag() {
        return hashTag;
    }

    public String getSafety() {
        return safety;
    }

    public String getAvailability() {
        return availability;
    }

    public String getBusinessCategory() {
        return businessCategory;
    }

    public String getInstantBookingConfirm() {
        return instantBookingConfirm;
    }

    public String getSpotiiGateway() {
        return spotiiGateway;
    }

    public String getHomeBookingPrice() {
        return homeBookingPrice;
    }

    public String getCcAccepted() {
        return ccAccepted;
    }

    public String getAboutus() {
        return aboutus;
    }

    public String getParking() {
        return parking;
    }

    public String getWifiAvailable() {
        return wifiAvailable;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCurrency() {
        return currency;
    }

    public String getis_diamond() {
        return is_diamond;
    }

    public ArrayList<BankEMIs> getBank_emis() {
        return bank_emis;
    }

    public ArrayList<Promos> getPromos() {
        return promos;
    }

    public ArrayList<ServiceList> getOffers() {
        return offers;
    }

    public ArrayList<ServiceGroup> getRecentServices() {
        return recentServices;
    }

    public ArrayList<ServiceGroup> getServices() {
        return services;
    }

    /**
     * A titled group of services, shown as one tab.
     */
    public static class ServiceGroup implements Serializable {

        /**
         * The group id; the class comment notes it is sent as serviceGroupId.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Starts empty, so a group without a "services" key has no entries rather than null.
         */
        @SerializedName("services")
        @Expose
        private ArrayList<ServiceList> services = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<ServiceList> getServices() {
            return services;
        }
    }
}
