/*
 * Holds the state of one booking in progress in static fields, so every part of the app reads and
 * writes a single shared copy. The chosen services, hair type entries and saved cards sit in three
 * lists. Salon details, dates, offer, promo and gift codes, tax and price totals sit in scalar
 * fields, most carrying Gson annotations. Two reset methods return this state to defaults: one
 * empties the whole cart, and the other keeps the chosen salon and services while clearing
 * scheduling, pricing and discount data. Because the fields are static, old values stay until one
 * of the resets runs or each field is overwritten.
 */
package com.drasalor.booksalonandspa.api.model.serviceselectedmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardData;
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum;
import com.drasalor.booksalonandspa.search.model.CartModel;
import com.drasalor.booksalonandspa.utill.Constants;

import java.util.ArrayList;

/**
 * No field is per-instance; creating an object of this class only reaches the same static list
 * through the instance accessors below.
 */
public class BookingSessionPojo {

    /**
     * The instance setters swap this reference, while both reset methods clear it in place, so a
     * list handed to a setter is emptied by a later reset.
     */
    @Expose
    @SerializedName("l_serviceselected")
    public static ArrayList<Datum> l_serviceselected = new ArrayList<>();

    @Expose
    @SerializedName("hairTypeList")
    public static ArrayList<CartModel> hairTypeList = new ArrayList<>();
    /**
     * Neither reset method touches this list, so saved cards outlive cart resets.
     */
    @Expose
    @SerializedName("saveCardList")
    public static ArrayList<CardData> saveCardList = new ArrayList<>();

    @Expose
    @SerializedName("id")
    public static String cartId = "";
    @Expose
    @SerializedName("salonId")
    public static String salonId = "";
    @Expose
    @SerializedName("salonCatId")
    public static String salonCatId = "1";
    @Expose
    @SerializedName("bookingDate")
    public static String bookingDate = "";
    @Expose
    @SerializedName("bookingId")
    public static String bookingId = "";
    @Expose
    @SerializedName("offerApplied")
    public static String offerApplied = "";
    @Expose
    @SerializedName("offerAppliedPrice")
    public static double offerAppliedPrice = 0;
    /**
     * The offer group and the promo group each keep a code, a check string, a price and an
     * already-applied flag; both resets clear all four in each group.
     */
    @Expose
    @SerializedName("offerCode")
    public static String offerCode = "";
    @Expose
    @SerializedName("giftcodeCheck")
    public static String giftcodeCheck = "";
    @Expose
    @SerializedName("offerPrice")
    public static double offerPrice = 0;
    @Expose
    @SerializedName("isOfferCodeAlreadyApplied")
    public static boolean isOfferCodeAlreadyApplied = false;

    public static String getGiftcodeCheck() {
        return giftcodeCheck;
    }

    @Expose
    @SerializedName("promoCode")
    public static String promoCode = "";
    @Expose
    @SerializedName("promocodeCheck")
    public static String promocodeCheck = "";
    @Expose
    @SerializedName("promoPrice")
    public static double promoPrice = 0;
    @Expose
    @SerializedName("isPromoCodeAlreadyApplied")
    public static boolean isPromoCodeAlreadyApplied = false;
    @Expose
    @SerializedName("currency")
    public static String currency = "";
    @Expose
    @SerializedName("taxType")
    public static String taxType = "";
    @Expose
    @SerializedName("taxDeduct")
    public static double taxDeduct = 0;
    @Expose
    @SerializedName("packageId")
    public static String packageId = "";
    @Expose
    @SerializedName("cartType")
    public static String cartType = "";
    @Expose
    @SerializedName("saloon_name")
    public static String salonName = "";
    @Expose
    @SerializedName("image")
    public static String image = "";
    @Expose
    @SerializedName("address")
    public static String address = "";
    @Expose
    @SerializedName("address2")
    public static String address2 = "";
    @Expose
    @SerializedName("latitude")
    public static String latitude = "";
    @Expose
    @SerializedName("longitude")
    public static String longitude = "";
    @Expose
    @SerializedName("notes")
    public static String notes = "";
    @Expose
    @SerializedName("distance")
    public static String distance = "";
    @Expose
    @SerializedName("estimatedTime")
    public static String estimatedTime = "";
    @Expose
    @SerializedName("cat_id")
    public static String cat_id = "";
    @Expose
    @SerializedName("paymentType")
    public static String paymentType = "";
    /**
     * A boxed Double, unlike the other amounts, so it can hold null; both resets set it back to 0.
     */
    @Expose
    @SerializedName("extraPaid")
    public static Double extraPaid = 0d;
    /**
     * Neither reset clears these modify-booking messages, their two ask flags, businessCategory or
     * promo_type.
     */
    @Expose
    @SerializedName("modify_booking_refund_msg")
    public static String modify_booking_refund_msg = "";
    @Expose
    @SerializedName("ask_refund_mode")
    public static Boolean ask_refund_mode = false;
    @Expose
    @SerializedName("modify_booking_extra_pay_msg")
    public static String modify_booking_extra_pay_msg = "";
    @Expose
    @SerializedName("ask_extra_pay")
    public static Boolean ask_extra_pay = false;
    /**
     * Only the empty-cart reset sets this back to false; the unscheduled reset keeps it.
     */
    @Expose
    @SerializedName("instant_confirm_booking")
    public static Boolean instant_confirm_booking = false;
    @Expose
    @SerializedName("businessCategory")
    public static String businessCategory = "";

    @Expose
    @SerializedName("promo_type")
    public static String promo_type = "";

    @Expose
    @SerializedName("hairlength")
    public static String hairlength = "";
    /**
     * Not annotated for Gson, like the two timer fields below. The empty-cart reset clears all
     * three; the unscheduled reset clears the timer but keeps this flag.
     */
    public static boolean isHairVisible = false;
    public static long timerMillisec = 0;
    public static boolean timerComplete = false;

    @Expose
    @SerializedName("cartTotal")
    public static double cartTotal = 0.0;
    @Expose
    @SerializedName("shortTotalPrice")
    public static double shortTotalPrice = 0;
    @Expose
    @SerializedName("totalAmount")
    public static double totalAmount = 0;
    @Expose
    @SerializedName("vat")
    public static double vat = 0.0;
    /**
     * Held as a string and reset to "0" rather than empty, so a numeric parse of it yields zero
     * after a reset.
     */
    @Expose
    @SerializedName("taxRate")
    public static String taxRate = "0";
    @Expose
    @SerializedName("giftCardDiscount")
    public static double giftCardDiscount = 0;
    @Expose
    @SerializedName("giftCardCoupon")
    public static String giftCardCoupon = "";

    @Expose
    @SerializedName("promoCardCoupon")
    public static String promoCardCoupon = "";
    @Expose
    @SerializedName("promoCardCoupon")
    public static double promoCardDiscount = 0;

    @Expose
    @SerializedName("dayOfferDiscount")
    public static double dayOfferDiscount = 0;
    @Expose
    @SerializedName("dayOfferId")
    public static String dayOfferId = "";


    @Expose
    @SerializedName("serviceOfferAmount")
    public static double serviceOfferDiscount = 0;
    @Expose
    @SerializedName("serviceOfferId")
    public static String serviceOfferId = "";

    /**
     * Starts as NO_OFFER, and neither reset method sets it back, so its last value persists across
     * resets.
     */
    @Expose
    @SerializedName("offerApply")
    public static Constants.OFFER_APPLY offerApply = Constants.OFFER_APPLY.NO_OFFER;
    /**
     * Not annotated; both resets clear it.
     */
    public static String BOOKING_TYPE = "";

    @Expose
    @SerializedName("payment_method")
    public static String payment_method = "";

    /**
     * Static accessors over the shared vat; setVat changes the value for every reader.
     */
    public static double getVat() {
        return vat;
    }

    public static void setVat(double vat) {
        BookingSessionPojo.vat = vat;
    }


    /**
     * An instance method that replaces the shared static list, so calling it on any object changes
     * what every other instance and static reader sees.
     */
    public void setl_serviceselected(ArrayList<Datum> l_serviceselected) {
        BookingSessionPojo.l_serviceselected = l_serviceselected;
    }

    public ArrayList<Datum> getl_serviceselected() {
        return l_serviceselected;
    }

    /**
     * Returns the same list as getl_serviceselected; the two spellings can be used
     * interchangeably.
     */
    public ArrayList<Datum> getL_serviceselected() {
        return l_serviceselected;
    }

    public void setL_serviceselected(ArrayList<Datum> l_serviceselected) {
        BookingSessionPojo.l_serviceselected = l_serviceselected;
    }


    /**
     * Returns the session to a fresh cart. Both lists are cleared, and every id, salon detail,
     * offer, promo, gift, tax, total and timer value is reset, with salonCatId going back to "1".
     */
    public static void resetBookingSessionDataToEmptyCart() {
        // Clears the existing list object instead of allocating a new one, so references taken
        // earlier also see it empty.
        BookingSessionPojo.l_serviceselected.clear();
        BookingSessionPojo.hairTypeList.clear();
        BookingSessionPojo.cartId = "";
        BookingSessionPojo.payment_method = "";
        BookingSessionPojo.salonId = "";
        BookingSessionPojo.salonCatId = "1";
        BookingSessionPojo.bookingDate = "";
        BookingSessionPojo.bookingId = "";
        BookingSessionPojo.offerApplied = "";
        BookingSessionPojo.offerAppliedPrice = 0;
        BookingSessionPojo.offerCode = "";
        BookingSessionPojo.giftcodeCheck = "";
        BookingSessionPojo.offerPrice = 0;
        BookingSessionPojo.isOfferCodeAlreadyApplied = false;
        BookingSessionPojo.promoCode = "";
        BookingSessionPojo.promocodeCheck = "";
        BookingSessionPojo.promoPrice = 0;
        BookingSessionPojo.isPromoCodeAlreadyApplied = false;
        BookingSessionPojo.currency = "";
        BookingSessionPojo.taxType = "";
        BookingSessionPojo.taxDeduct = 0;
        BookingSessionPojo.packageId = "";
        BookingSessionPojo.cartType = "";
        BookingSessionPojo.salonName = "";
        BookingSessionPojo.image = "";
        BookingSessionPojo.address = "";
        BookingSessionPojo.address2 = "";
        BookingSessionPojo.latitude = "";
        BookingSessionPojo.longitude = "";
        BookingSessionPojo.notes = "";
        BookingSessionPojo.distance = "";
        BookingSessionPojo.estimatedTime = "";
        BookingSessionPojo.cat_id = "";
        BookingSessionPojo.paymentType = "";
        BookingSessionPojo.extraPaid = 0d;
        BookingSessionPojo.hairlength = "";
        BookingSessionPojo.isHairVisible = false;
        BookingSessionPojo.timerMillisec = 0;
        BookingSessionPojo.timerComplete = false;

        BookingSessionPojo.cartTotal = 0.0;
        BookingSessionPojo.shortTotalPrice = 0.0;
        BookingSessionPojo.totalAmount = 0.0;
        BookingSessionPojo.vat = 0.0;
        BookingSessionPojo.taxRate = "0";
        BookingSessionPojo.giftCardDiscount = 0.0;
        BookingSessionPojo.giftCardCoupon = "";
        BookingSessionPojo.promoCardCoupon = "";
        BookingSessionPojo.promoCardDiscount = 0.0;
        BookingSessionPojo.dayOfferDiscount = 0.0;
        BookingSessionPojo.dayOfferId = "";
        BookingSessionPojo.serviceOfferDiscount = 0.0;
        BookingSessionPojo.serviceOfferId = "";
        BookingSessionPojo.BOOKING_TYPE = "";
        BookingSessionPojo.payment_method = "";
        BookingSessionPojo.instant_confirm_booking = false;


    }


    /**
     * Keeps the selected services, the hair type list, the cart id and type, the salon with its
     * name, image, address and location, and notes, distance, cat_id, hair length, hair visibility
     * and instant_confirm_booking. It clears the date, booking id, offers, promos, currency, tax,
     * totals, timer and payment fields, so the same cart can be scheduled again from scratch.
     */
    public static void resetBookingSessionDataToUnScheduledBooking() {
        BookingSessionPojo.payment_method = "";
        BookingSessionPojo.bookingDate = "";
        BookingSessionPojo.bookingId = "";
        BookingSessionPojo.offerApplied = "";
        BookingSessionPojo.offerAppliedPrice = 0.0;
        BookingSessionPojo.offerCode = "";
        BookingSessionPojo.giftcodeCheck = "";
        BookingSessionPojo.offerPrice = 0.0;
        BookingSessionPojo.isOfferCodeAlreadyApplied = false;
        BookingSessionPojo.promoCode = "";
        BookingSessionPojo.promocodeCheck = "";
        BookingSessionPojo.promoPrice = 0.0;
        BookingSessionPojo.isPromoCodeAlreadyApplied = false;
        BookingSessionPojo.currency = "";
        BookingSessionPojo.taxType = "";
        BookingSessionPojo.taxDeduct = 0.0;
        BookingSessionPojo.packageId = "";
        BookingSessionPojo.estimatedTime = "";
        BookingSessionPojo.paymentType = "";
        BookingSessionPojo.extraPaid = 0.0;
        BookingSessionPojo.timerMillisec = 0;
        BookingSessionPojo.timerComplete = false;

        BookingSessionPojo.cartTotal = 0.0;
        BookingSessionPojo.shortTotalPrice = 0.0;
        BookingSessionPojo.totalAmount = 0.0;
        BookingSessionPojo.vat = 0.0;
        BookingSessionPojo.taxRate = "0";
        BookingSessionPojo.giftCardDiscount = 0.0;
        BookingSessionPojo.giftCardCoupon = "";
        BookingSessionPojo.promoCardCoupon = "";
        BookingSessionPojo.promoCardDiscount = 0.0;
        BookingSessionPojo.dayOfferDiscount = 0.0;
        BookingSessionPojo.dayOfferId = "";
        BookingSessionPojo.serviceOfferDiscount = 0.0;
        BookingSessionPojo.serviceOfferId = "";
        BookingSessionPojo.BOOKING_TYPE = "";
        BookingSessionPojo.payment_method = "";
    }


}
