/*
 * Gson model for one booking's detail reply: salon identity and contact fields, booking and
 * payment flags, package dates, price, tax, promo and offer fields, and a "booking" list of
 * Booking line items. Every value except the Long booking_request_timestamp and that list is kept
 * as a raw String, so any arithmetic or date handling falls to callers. Each field is filled by
 * matching its @SerializedName key exactly, and the accessors only read or write the field, with
 * no checks or conversion. Several fields are public and can be read or set directly, bypassing
 * the accessors.
 */
package com.drasalor.booksalonandspa.api.model.bookingdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Boxed Long, so it stays null when unset; unboxing the value returned by
     * getBooking_request_timestamp into a long then throws NullPointerException. There is no
     * setter, so assign the public field directly.
     */
    @SerializedName("booking_request_timestamp")
    @Expose
    public Long booking_request_timestamp;
    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("salonId")
    @Expose
    private String salonId;
    /**
     * The key is spelled "saloon_name" while salonId uses "salonId"; the annotation must match the
     * reply's spelling or the value stays unset.
     */
    @SerializedName("saloon_name")
    @Expose
    private String saloonName;

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("bookingType")
    @Expose
    private String bookingType;
    /**
     * modifyBooking, paymentMethod and expressBooking are public yet also have accessors; writing
     * the field and calling the setter have the same effect.
     */
    @SerializedName("modifyBooking")
    @Expose
    public String modifyBooking;
    /**
     * payment_method is a distinct key from payment_type and payment_status further down; the
     * three are stored independently and never compared here.
     */
    @SerializedName("payment_method")
    @Expose
    public String paymentMethod;

    @SerializedName("expressBooking")
    @Expose
    public String expressBooking;
    /**
     * mobile and countryCode are separate strings, and joining them into a full number is not done
     * here.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("website")
    @Expose
    private String website;
    /**
     * totalPrice, cartTotal, taxRate and taxDeduct are separate strings, and this class computes
     * none of them from the others. A caller wanting numbers parses each one, e.g. cartTotal "100"
     * and taxDeduct "5" become 100 and 5 only after parsing.
     */
    @SerializedName("totalPrice")
    @Expose
    private String totalPrice;
    @SerializedName("cartTotal")
    @Expose
    private String cartTotal;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("taxRate")
    @Expose
    private String taxRate;
    @SerializedName("taxDeduct")
    @Expose
    private String taxDeduct;
    /**
     * Dates such as bookingDate, purchaseDate, updatedon, packageStart and packageExpire are kept
     * as received; no format is enforced here.
     */
    @SerializedName("bookingDate")
    @Expose
    private String bookingDate;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    /**
     * promoCode and promoPrice come as strings with no link to totalPrice; no discount arithmetic
     * is done in this class.
     */
    @SerializedName("promoCode")
    @Expose
    private String promoCode;
    @SerializedName("promoPrice")
    @Expose
    private String promoPrice;
    @SerializedName("updatedon")
    @Expose
    private String updatedon;

    @SerializedName("packageId")
    @Expose
    private String packageId;

    @SerializedName("purchaseDate")
    @Expose
    private String purchaseDate;

    @SerializedName("packageName")
    @Expose
    private String packageName;

    /**
     * tax_calculate is held as a plain string next to taxRate and taxDeduct; nothing here
     * interprets it.
     */
    @SerializedName("tax_calculate")
    @Expose
    private String taxCalculate;
    @SerializedName("packageStart")
    @Expose
    public String packageStart;
    @SerializedName("packageExpire")
    @Expose
    public String packageExpire;
    /**
     * Status is a String here, unlike the Integer status in AppointmentsPOJO.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * hairLength is public with accessors; each Booking carries its own hairLength as well, and
     * the two are stored independently.
     */
    @SerializedName("hairLength")
    @Expose
    public String hairLength;

    /**
     * Offer data arrives under several keys (offerApplied, offerAppliedPrice, offerId, offerCode,
     * offerPrice), each bound to its own field with no link between them.
     */
    @SerializedName("offerApplied")
    @Expose
    private String offerApplied;
    @SerializedName("offerAppliedPrice")
    @Expose
    private String offerAppliedPrice;


    @SerializedName("offerId")
    @Expose
    private String offerId;

    /**
     * Reads booking_note, which is declared further down; Java lets a method use a field declared
     * later in the class. The note has no setter, so it is written through the public field.
     */
    public String getBooking_note() {
        return booking_note;
    }

    /**
     * Field declarations placed among methods still bind, since Gson finds fields by reflection
     * regardless of where they sit in the class.
     */
    @SerializedName("offerCode")
    @Expose
    private String offerCode;


    public Long getBooking_request_timestamp() {
        return booking_request_timestamp;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @SerializedName("offerPrice")
    @Expose
    private String offerPrice;

    public String getOfferCode() {
        return offerCode;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    /**
     * bookingID and bookingId are two keys that differ only in the case of the final letter, and
     * each binds to its own field. A reply carrying just one leaves the other at its initial empty
     * string, so read the one the reply actually sends.
     */
    @SerializedName("bookingID")
    @Expose
    public String bookingID = "";

    @SerializedName("bookingId")
    @Expose
    public String bookingId = "";

    @SerializedName("booking_note")
    @Expose
    public String booking_note;

    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    public String getSaloonName() {
        return saloonName;
    }

    public void setSaloonName(String saloonName) {
        this.saloonName = saloonName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * List of Booking line items from the "booking" key; it stays null until set. getBooking
     * returns the stored list itself, so edits made through it change this object.
     */
    @SerializedName("booking")
    @Expose
    private List<Booking> booking = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSalonId() {
        return salonId;
    }

    public void setSalonId(String salonId) {
        this.salonId = salonId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public List<Booking> getBooking() {
        return booking;
    }

    public void setBooking(List<Booking> booking) {
        this.booking = booking;
    }


    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(String cartTotal) {
        this.cartTotal = cartTotal;
    }

    public String getOfferApplied() {
        return offerApplied;
    }

    public void setOfferApplied(String offerApplied) {
        this.offerApplied = offerApplied;
    }

    public String getOfferAppliedPrice() {
        return offerAppliedPrice;
    }

    public void setOfferAppliedPrice(String offerAppliedPrice) {
        this.offerAppliedPrice = offerAppliedPrice;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxDeduct() {
        return taxDeduct;
    }

    public void setTaxDeduct(String taxDeduct) {
        this.taxDeduct = taxDeduct;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(String promoPrice) {
        this.promoPrice = promoPrice;
    }

    public String getUpdatedon() {
        return updatedon;
    }

    public void setUpdatedon(String updatedon) {
        this.updatedon = updatedon;
    }

    public String getTaxCalculate() {
        return taxCalculate;
    }

    public void setTaxCalculate(String taxCalculate) {
        this.taxCalculate = taxCalculate;
    }

    public String getPackageStart() {
        return packageStart;
    }

    public void setPackageStart(String packageStart) {
        this.packageStart = packageStart;
    }

    public String getPackageExpire() {
        return packageExpire;
    }

    public void setPackageExpire(String packageExpire) {
        this.packageExpire = packageExpire;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }


    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getHairLength() {
        return hairLength;
    }

    public void setHairLength(String hairLength) {
        this.hairLength = hairLength;
    }

    public String getExpressBooking() {
        return expressBooking;
    }

    public void setExpressBooking(String expressBooking) {
        this.expressBooking = expressBooking;
    }

    public String getModifyBooking() {
        return modifyBooking;
    }

    public void setModifyBooking(String modifyBooking) {
        this.modifyBooking = modifyBooking;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
