/*
 * Serializable Gson data holder for one salon service entry, along with the salon's about-section
 * fields, its price variants and its offer state. Gson fills the private fields straight from the
 * JSON keys named in @SerializedName, so fields that have only a getter here are still set during
 * parsing. Prices, discounts, durations and most yes/no flags arrive as Strings and are returned
 * unparsed. Only isSelected, offerApplied and two about_* fields are typed. Every field type is
 * Serializable, so an instance can pass whole through Java serialization.
 */
package com.drasalor.booksalonandspa.api.model.salondetailmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceList implements Serializable {
    /**
     * Selection state is serialized with the other fields, so a toJson of this object carries
     * whatever setSelected last stored. It defaults to false when the key is absent.
     */
    @SerializedName("isSelected")
    @Expose
    private boolean isSelected = false;
    /**
     * Public with an empty-string default, so getOfferType returns "" rather than null when the
     * key is absent. There is no setter, but callers may assign the field directly.
     */
    @SerializedName("offerType")
    @Expose
    public String offerType = "";
    /**
     * serviceGroupId and service_group_id are separate fields bound to different JSON keys, and
     * they are never copied into each other. Each getter returns only the value that arrived under
     * its own key, and only serviceGroupId has a setter.
     */
    @SerializedName("serviceGroupId")
    @Expose
    private String serviceGroupId;
    @SerializedName("service_group_id")
    @Expose
    private String service_group_id;
    /**
     * Has the same empty-string default and public access as offerType.
     */
    @SerializedName("title")
    @Expose
    public String title = "";
    /**
     * These about_* values are Strings holding whatever text the server sent, not booleans, so
     * callers must interpret the text themselves.
     */
    @SerializedName("about_description")
    @Expose
    private String about_description;
    @SerializedName("about_unisex")
    @Expose
    private String about_unisex;
    @SerializedName("about_parking_avaliable")
    @Expose
    private String about_parking_avaliable;
    @SerializedName("about_cca")
    @Expose
    private String about_cca;
    @SerializedName("about_wifi_abaliable")
    @Expose
    private String about_wifi_abaliable;
    /**
     * Has no default, so getServices returns null until the "services" key is parsed or
     * setServices is called. The setter stores the given list itself rather than a copy.
     */
    @SerializedName("services")
    @Expose
    private ArrayList<String> services;

    /**
     * Unlike the String about_* fields above, these two are real booleans that default to false,
     * so a missing key reads as false.
     */
    @SerializedName("about_spotti_abaliable")
    @Expose
    public boolean about_spotti_abaliable = false;
    @SerializedName("about_emi_option_available")
    @Expose
    public boolean about_emi_option_available = false;

    @SerializedName("salonCatId")
    @Expose
    private String salonCatId;

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * The duration parts stay Strings, so a caller that adds hours and minutes must parse both
     * first.
     */
    @SerializedName("estimated_hour")
    @Expose
    private String estimated_hour;
    @SerializedName("estimated_minutes")
    @Expose
    private String estimated_minutes;
    /**
     * Like every price, discount and percentage field below, these price variants are Strings with
     * no numeric check here.
     */
    @SerializedName("extralongprice")
    @Expose
    private String extralongprice;
    @SerializedName("homeserviceprice")
    @Expose
    private String homeserviceprice;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("longhairCheck")
    @Expose
    private String longhairCheck;
    @SerializedName("longprice")
    @Expose
    private String longprice;
    @SerializedName("mediumprice")
    @Expose
    private String mediumprice;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * This is the only int field and defaults to 0. setOfferApplied can change it after parsing,
     * while offerId, offerPrice and offerExpired have getters only.
     */
    @SerializedName("offerApplied")
    @Expose
    private int offerApplied = 0;
    @SerializedName("offerExpired")
    @Expose
    private String offerExpired;
    @SerializedName("offerId")
    @Expose
    private String offerId;
    @SerializedName("percentage")
    @Expose
    private String percentage;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("priority")
    @Expose
    private String priority;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("homeservice")
    @Expose
    private String homeservice;
    @SerializedName("atHome")
    @Expose
    private String atHome;
    @SerializedName("atSalon")
    @Expose
    private String atSalon;
    /**
     * One of the few pricing fields with a setter. Nothing in this class derives it from price,
     * discount or percentage.
     */
    @SerializedName("totalPrice")
    @Expose
    private String totalPrice;
    @SerializedName("discountText")
    @Expose
    private String discountText;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("offerPrice")
    @Expose
    private String offerPrice;
    @SerializedName("packageLeft")
    @Expose
    private String packageLeft;

    @SerializedName("serviceId")
    @Expose
    private String serviceId;

    @SerializedName("subserviceId")
    @Expose
    private String subserviceId;

    /**
     * Read and written through getBooksInstantly and setBooksInstantly, whose names differ from
     * this field and its JSON key.
     */
    @SerializedName("instant_booking_info")
    @Expose
    private String instant_booking_info;
    public void setBooksInstantly( String instant_booking_info)
    {
        this.instant_booking_info=instant_booking_info;
    }

    public String getBooksInstantly()
    {
        return instant_booking_info;
    }
    public String getServiceGroupId() {
        return serviceGroupId;
    }

    public void setServiceGroupId(String serviceGroupId) {
        this.serviceGroupId = serviceGroupId;
    }


    public String getAbout_description() {
        return about_description;
    }

    public void setAbout_description(String about_description) {
        this.about_description = about_description;
    }

    public String getAbout_unisex() {
        return about_unisex;
    }

    public void setAbout_unisex(String about_unisex) {
        this.about_unisex = about_unisex;
    }

    public String getAbout_parking_avaliable() {
        return about_parking_avaliable;
    }

    public void setAbout_parking_avaliable(String about_parking_avaliable) {
        this.about_parking_avaliable = about_parking_avaliable;
    }

    public String getAbout_cca() {
        return about_cca;
    }

    public void setAbout_cca(String about_cca) {
        this.about_cca = about_cca;
    }

    public String getSalonCatId() {
        return salonCatId;
    }

    public void setSalonCatId(String salonCatId) {
        this.salonCatId = salonCatId;
    }

    public String getAbout_wifi_abaliable() {
        return about_wifi_abaliable;
    }

    public void setAbout_wifi_abaliable(String about_wifi_abaliable) {
        this.about_wifi_abaliable = about_wifi_abaliable;
    }

    public ArrayList<String> getServices() {
        return services;
    }

    public void setServices(ArrayList<String> services) {
        this.services = services;
    }

    public boolean isAbout_emi_option_available() {
        return about_emi_option_available;
    }

    public void setAbout_emi_option_available(boolean about_emi_option_available) {
        this.about_emi_option_available = about_emi_option_available;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the value parsed from "service_group_id". That value can differ from
     * getServiceGroupId, or be null while getServiceGroupId holds a value.
     */
    public String getService_group_id() {
        return service_group_id;
    }

    public String getOfferType() {
        return offerType;
    }


    public String getImage() {
        return image;
    }

    public String getSubserviceId() {
        return subserviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getPackageLeft() {
        return packageLeft;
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

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getHomeservice() {
        return homeservice;
    }

    public String getAtHome() {
        return atHome;
    }

    public String getAtSalon() {
        return atSalon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public String getCurrency() {
        return currency;
    }

    public String getEstimated_hour() {
        return estimated_hour;
    }

    public String getEstimated_minutes() {
        return estimated_minutes;
    }

    public String getExtralongprice() {
        return extralongprice;
    }

    public String getHomeserviceprice() {
        return homeserviceprice;
    }

    public String getId() {
        return id;
    }

    public String getLonghairCheck() {
        return longhairCheck;
    }

    public String getLongprice() {
        return longprice;
    }

    public String getMediumprice() {
        return mediumprice;
    }

    public String getNotes() {
        return notes;
    }

    public int getOfferApplied() {
        return offerApplied;
    }

    public void setOfferApplied(int offerApplied) {
        this.offerApplied = offerApplied;
    }

    public String getOfferExpired() {
        return offerExpired;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getPercentage() {
        return percentage;
    }

    /**
     * Overwrites the value parsed from "percentage", and a later Gson toJson emits the new value.
     */
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getPrice() {
        return price;
    }

    public String getPriority() {
        return priority;
    }

    public String getService() {
        return service;
    }

    public boolean isAbout_spotti_abaliable() {
        return about_spotti_abaliable;
    }

    public void setAbout_spotti_abaliable(boolean about_spotti_abaliable) {
        this.about_spotti_abaliable = about_spotti_abaliable;
    }


}
