/*
 * Reports app analytics events to two trackers at once. Nearly every method fills an Android
 * Bundle and passes it to FirebaseAnalytics.logEvent, then fills a PayloadBuilder with mostly the
 * same keys and passes it to MoEHelper.trackEvent under the same event name. The Firebase handle
 * lives in a static field that the constructor sets, while the MoEHelper instance is fetched from
 * the stored Context on every send. All methods except salonOfferClicked run both sends inside one
 * try block. So an exception after logEvent, such as a money string that fails to parse, leaves
 * the Firebase event recorded and the MoEHelper event unsent. currentDateTime supplies most
 * timestamps, and the string constants name events.
 */
package com.drasalor.booksalonandspa.utill;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FirebaseLogEvent {

    /**
     * Event names go to both trackers exactly as spelled here, so changing a value starts a new
     * event name in both places while earlier records stay under the old one. Some constants are
     * used directly by methods below, such as VIEW_CART, LOGIN and ADD_TO_CART. Others can reach
     * logEvent when a caller passes them as the eventName argument of commonEvent, commonForOffer,
     * commonForServiceAndCartPage, clickOnScheduleEvent, clickOnHomePageEvent or
     * setViewMyServices.
     */
    public static final String VIEW_CART = "View_Cart";
    public static final String CLEAR_CART = "Clear_Cart";
    public static final String START_SCHEDULING = "Start_Scheduling";
    public static final String SKIP_STYLISH = "Skip_Stylist";
    public static final String SELECT_STYLISH = "Select_Stylist";
    public static final String CONFIRM_SCHEDULE = "Confirm_Schedule";
    public static final String CONFIRMFILTER = "Confirm_Filter";
    public static final String DETECT_LOCATION = "Detect_Location";
    public static final String SELECT_SEVICE_BUTTON = "Select_Services_Button";
    public static final String APPOINTMENT_COMPLETE = "Appointment_complete";
    public static final String CONFIRM_PROFESSIONAL_TIME = "Confirm_Professional_time";
    public static final String CONFIRM_DATE_SELECTION = "Confirm_Date_Selection";
    public static final String ADD_MORE_SERVICE_BUTTON = "Add_more_service_button";
    /**
     * MODIFY_BOOKING and CANCEL_BOOKING hold the same names that postModifyAppointment and
     * postCancelAppointment write as literals. So two methods feed ModifyAppointment and two feed
     * CancelAppointment, each pair with different parameter sets, and reports on either event see
     * both shapes mixed together.
     */
    public static final String MODIFY_BOOKING = "ModifyAppointment";
    public static final String CANCEL_BOOKING = "CancelAppointment";
    public static final String LOGIN = "Login";
    /**
     * selectServiceCategory writes this same text as a literal instead of using the constant, so
     * editing the value here does not rename the event that method sends; the two must be kept
     * equal by hand.
     */
    public static final String SELECT_SEVICE_CATEGORY = "Select_Service_category";
    public static final String ADD_TO_CART = "Add_to_cart";
    public static final String CONTINUE_PAYMENT_BUTTON = "Continue_payment_button";
    /**
     * cartAnandonedNewEvent also writes this name as a literal, so a change here has to be
     * repeated there to keep both senders on one event name.
     */
    public static final String CART_ANANDONED_NEW = "Cart_Abandoned_New";
    /**
     * commonForServiceAndCartPage compares its eventName with this value, ignoring case, and only
     * on a match adds cartId and payment_option to both structures.
     */
    public static final String PAY_NOW_BUTTON = "Pay_now_button";
    /**
     * removeButton logs under a literal with this same text, not through the constant, so the two
     * spellings must stay identical.
     */
    public static final String REMOVE_BUTTON = "Remove_button";
    public static final String ADD_MORE_SERVICE = "Add_More_Service_Booking_Review";
    public static final String NExT_BUTTON = "Next_button";
    public static final String TUTORIALEND = "Tutorial_End";
    public static final String SEARCH_BUTTON_ON_HOME_PAGE = "Search_button_on_home_page";
    public static final String BOOK_ONLINE_ICON = "book online icon";
    public static final String BOOK_ONLINE_TOP_RATED = "top rated";
    public static final String BOOK_ONLINE_SEARCH = "book online search";
    public static final String CLICK_BANNER_1 = "Click_Banner1";
    public static final String CLICK_BANNER_2 = "Click_Banner2";
    public static final String CLICK_BANNER_3 = "Click_Banner3";
    public static final String BOOK_ONLINE_BANNER1 = "banner1";
    public static final String BOOK_ONLINE_BANNER3 = "banner13";
    public static final String CLICK_POPULAR_CATEGORY = "Click_Popular_Category";
    public static final String CLICK_POPULAR_SERVICES = "Click_Popular_Services";
    public static final String CLICK_BANK = "Click_Bank";
    public static final String CLICK_BANK_INSTALLMENT = "Click_Bank_installment";
    public static final String CLICK_RECENTLY_VISITED = "Click_Recently_Visited";
    /**
     * The constant's name equals its value; setBooking_Review_TimeOut sends under it, and renaming
     * either one leaves the other untouched.
     */
    public static final String Booking_Review_TimeOut = "Booking_Review_TimeOut";
    public static final String CLICK_WALLET = "Click_Wallet";
    public static final String FUND_ADDED_TO_WALLET = "Fund_Added_To_Wallet";
    public static final String NOTES_ADDED = "Notes_Added";
    public static final String CLICK_INSTANT_BOOKING_MERCHANT = "Click_Instant_Booking_Merchant";
    public static final String CLICK_NEAR_ME = "Click_Near_Me";
    public static final String BOOK_ONLINE_SECTION = "book online section";
    public static final String BOOK_ONLINE_SALON = "Book_Online_Salon";
    public static final String Book_Online_See_All = "Book_Online_See_All";
    public static final String PROFILE_VIEW = "Profile_View";
    public static final String SEARCH_LISTING_PAGE = "Search_Listing_Page";
    public static final String SEARCH_SORT_FILTER = "Search_sort_filter";
    /**
     * clickOnScheduleEvent leaves cartId out of both structures when its eventName equals this
     * value, ignoring case; every other event name gets cartId.
     */
    public static final String VIEW_ALL_COMMENT = "View_all_comment";
    public static final String UPCOMING_APPOINTMENT = "Upcoming_appointment";
    public static final String AWAITING_CONFIRMATION = "Awaiting_confirmation";
    public static final String POPULAR_LOCATION = "Popular_Location";
    public static final String HOME_PAGE_SEARCH = "Home_Page_Search";
    public static final String TOP_RATED_SALON_SEE_ALL = "Top_Rated_Salons_See_All";
    public static final String EDIT_EMAIL = "Edit_Email";
    public static final String EDIT_DOB = "Edit_DOB";
    public static final String ADD_ADDRESS = "Add_Address";
    public static final String EDIT_ADDRESS = "Edit_Address";
    public static final String CLICK_HOME_PAGE_NOTIFICATION = "Click_Homepage_Notification";
    public static final String PROFILE_ME_TAB = "Profile_me_tab";
    public static final String CONTACT_SALON = "Contact_Salon";

    /**
     * Unlike the constants around it, this field and SALON_SAFE are non-final statics, so any code
     * in the process can reassign them and every reader afterwards sees the latest value.
     * SALON_SAFE starts as "N".
     */
    public static String BOOK_ONLINE_FROM = "";
    public static String SALON_SAFE = "N";
    public static final String PROMOCODE = "promocode_use";
    public static final String GIFT_CODE_USED = "giftcode_use";
    public static final String GET_DIRECTION = "Get_direction";
    public static final String CLICK_ON_BUY_PACKAGE = "click_onBuy_now_package";
    public static final String Successful_Package_Purchase = "Successful_Package_Purchase";
    public static final String VIEW_MY_SERVICES = "View_My_Services";
    public static final String OFFER_ON_DRASALOR_SEE_ALL = "Offers_on_Drasalor_See_All";
    public static final String TRENDING_OFFER_IMAGE = "Trending_offer_images";
    public static final String BRAND_CLICK = "Brand_clicked";

    /**
     * Static, so one handle is shared by every instance, and each constructor call overwrites it
     * with FirebaseAnalytics.getInstance for its Context, which hands back the library's
     * process-wide instance. Methods read this field directly. Because they are instance methods,
     * a constructor has always run and set it before any of them can be called.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept per instance only so each send can call MoEHelper.getInstance with it; nothing else in
     * the class reads it.
     */
    public Context context;

    /**
     * Taking a Context is the only setup step. After construction, any method can be called in any
     * order, since none of them depends on an earlier call beyond this one.
     */
    public FirebaseLogEvent(Context context) {
        this.context = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Sends UserRegister with six caller values plus a timestamp. currentDateTime runs once for
     * the Bundle and again for the payload, so the two dates can differ when the calls straddle a
     * second boundary, for example 12:00:00 in the Bundle and 12:00:01 in the payload. The payload
     * stores date through putAttrDate with the same pattern currentDateTime formats with, so the
     * string and its pattern agree.
     */
    public void postUserRegister(String userid, String user_mobile_country_code, String user_mobile_number,
                                 String user_first_name, String user_gender, String user_age) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userid);
            bundle.putString("user_mobile_country_code", user_mobile_country_code);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("date", currentDateTime());
            bundle.putString("user_gender", user_gender);
            bundle.putString("user_age", user_age);
            bundle.putString("user_first_name", user_first_name);
            mFirebaseAnalytics.logEvent("UserRegister", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userid);
            payloadBuilder.putAttrString("user_mobile_country_code", user_mobile_country_code);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_gender", user_gender);
            payloadBuilder.putAttrString("user_age", user_age);
            payloadBuilder.putAttrString("user_first_name", user_first_name);
            MoEHelper.getInstance(context).trackEvent("UserRegister", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guest cart abandonment. The Bundle's date comes from Utils.currentDateTime, while the
     * payload's comes from this class's currentDateTime handed to putAttrDate with its matching
     * pattern, so the two timestamps are produced by separate calls.
     */
    public void postCartAbondedByGuest(String salon_name, String salon_id, String device_token, String date) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("salon_name", salon_name);
            bundle.putString("salon_id", salon_id);
            bundle.putString("date", Utils.currentDateTime());
            bundle.putString("deviceToken", device_token);
            mFirebaseAnalytics.logEvent("CartAbandonedByGuest", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("salon_id", salon_id);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("deviceToken", device_token);
            MoEHelper.getInstance(context).trackEvent("CartAbandonedByGuest", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Booking success event. Money fields arrive as strings: Firebase receives them verbatim,
     * while MoEHelper receives them parsed to doubles. The Bundle holds 20 parameters, within
     * Firebase's limit of 25 per event.
     */
    public void postSuccessfullBooking(String user_id, String salon_id, String salon_name, String
            date, String paymentType, String totalCartAmt,
                                       String promocode, String totalPayable, String promocode_value,
                                       String salon_category, String salon_location, String booking_date,
                                       String booking_time, String vat_value, String giftcode,
                                       String gift_value, String professional_name, String service_name,
                                       String booking_status, String payment_status, String payment_method1, String payment_method2) {

        // A verbose-level logcat entry written before the try block, so it appears even when
        // building or sending either event later fails.
        Log.v("Log Event", "SuccessfullBooking");

        try {

            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("salon_id", salon_id);
            bundle.putString("salon_name", salon_name);
            bundle.putString("date", date);
            bundle.putString("paymentType", paymentType);
            bundle.putString("totalCartAmt", totalCartAmt);
            bundle.putString("promocode", promocode);
            bundle.putString("promocode_value", promocode_value);
            bundle.putString("totalPayable", totalPayable);
            bundle.putString("salon_category", salon_category);
            bundle.putString("salon_location", salon_location);
            bundle.putString("booking_date", booking_date);
            bundle.putString("vat_value", vat_value);
            bundle.putString("giftcode", giftcode);
            bundle.putString("gift_value", gift_value);
            bundle.putString("professional_name", professional_name);
            bundle.putString("service_name", service_name);
            bundle.putString("booking_time", booking_time);
            // The two payment methods go to Firebase under payment1 and payment2, but to the
            // payload under payment_method1 and payment_method2. A report joining both trackers
            // has to map these keys by hand.
            bundle.putString("payment1", payment_method1);
            bundle.putString("payment2", payment_method2);

            mFirebaseAnalytics.logEvent("SuccessfullBooking", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_id", salon_id);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("date", date);
            payloadBuilder.putAttrString("paymentType", paymentType);
            // Each money string must hold a plain decimal: "150.00" becomes 150.0. A null argument
            // throws NullPointerException, and an empty or non-numeric one throws
            // NumberFormatException. Either jumps to the catch after logEvent has already sent the
            // Bundle, so only the MoEHelper event is lost. Parsing runs in the order totalCartAmt,
            // promocode_value, totalPayable, vat_value, gift_value, and the first bad value stops
            // the rest.
            payloadBuilder.putAttrDouble("totalCartAmt", Double.parseDouble(totalCartAmt));
            payloadBuilder.putAttrString("promocode", promocode);
            payloadBuilder.putAttrDouble("promocode_value", Double.parseDouble(promocode_value));
            payloadBuilder.putAttrDouble("totalPayable", Double.parseDouble(totalPayable));
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("salon_location", salon_location);
            // booking_date must follow yyyy-MM-dd (a four-digit year, then a two-digit month and
            // day, joined by hyphens), because the payload is handed that pattern together with
            // the string.
            payloadBuilder.putAttrDate("booking_date", booking_date, "yyyy-MM-dd");
            payloadBuilder.putAttrDouble("vat_value", Double.parseDouble(vat_value));
            payloadBuilder.putAttrString("giftcode", giftcode);
            payloadBuilder.putAttrDouble("gift_value", Double.parseDouble(gift_value));
            payloadBuilder.putAttrString("professional_name", professional_name);
            payloadBuilder.putAttrString("service_name", service_name);
            payloadBuilder.putAttrString("booking_time", booking_time);
            // booking_status and payment_status go only to the payload; the Bundle above never
            // receives them, so Firebase reports on this event lack both fields.
            payloadBuilder.putAttrString("booking_status", booking_status);
            payloadBuilder.putAttrString("payment_status", payment_status);
            payloadBuilder.putAttrString("payment_method1", payment_method1);
            payloadBuilder.putAttrString("payment_method2", payment_method2);

            MoEHelper.getInstance(context).trackEvent("SuccessfullBooking", payloadBuilder);
        } catch (Exception e) {
            // Unlike most methods here, failures go to logcat at error level under the tag
            // FirebaseLogEvent, with the exception's toString, instead of through printStackTrace.
            Log.e(FirebaseLogEvent.class.getSimpleName(), "SuccessfullBooking" + " exception " + e.toString());

        }

    }

    /**
     * The caller's date string goes to both trackers unchanged. The payload stores it with
     * putAttrString rather than putAttrDate, so on that side it stays plain text and no format is
     * checked.
     */
    public void postCartAbandonedByUser(String user_id, String user_mobile_number, String date,
                                        String user_age, String user_gender, String salon_id, String salon_name) {
        try {

            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("date", date);
            bundle.putString("user_gender", user_gender);
            bundle.putString("user_age", user_age);
            bundle.putString("salon_id", salon_id);
            bundle.putString("salon_name", salon_name);
            mFirebaseAnalytics.logEvent("CartAbandonedByUser", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("date", date);
            payloadBuilder.putAttrString("user_gender", user_gender);
            payloadBuilder.putAttrString("user_age", user_age);
            payloadBuilder.putAttrString("salon_id", salon_id);
            payloadBuilder.putAttrString("salon_name", salon_name);

            MoEHelper.getInstance(context).trackEvent("CartAbandonedByUser", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ten caller values, the rating and its reason included, are sent as strings under identical
     * keys to both trackers. Nothing here parses its input, so a malformed rating passes through
     * as text rather than failing.
     */
    public void postSalonRating(String user_id, String user_mobile_number, String date, String
            user_age, String user_gender, String salon_id,
                                String salon_name, String salon_address, String salon_rating, String
                                        salon_rating_reason) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("date", date);
            bundle.putString("user_gender", user_gender);
            bundle.putString("user_age", user_age);
            bundle.putString("salon_id", salon_id);
            bundle.putString("salon_name", salon_name);
            bundle.putString("salon_address", salon_address);
            bundle.putString("salon_rating", salon_rating);
            bundle.putString("salon_rating_reason", salon_rating_reason);
            mFirebaseAnalytics.logEvent("SalonRating", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("date", date);
            payloadBuilder.putAttrString("user_gender", user_gender);
            payloadBuilder.putAttrString("user_age", user_age);
            payloadBuilder.putAttrString("salon_id", salon_id);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("salon_address", salon_address);
            payloadBuilder.putAttrString("salon_rating", salon_rating);
            payloadBuilder.putAttrString("salon_rating_reason", salon_rating_reason);
            MoEHelper.getInstance(context).trackEvent("SalonRating", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends UserCheckAppointment with five caller strings and no timestamp of its own. The date
     * comes from the caller and is stored as text on both sides.
     */
    public void postUserCheckAppointment(String user_id, String user_mobile_number, String date,
                                         String user_age, String user_gender) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("date", date);
            bundle.putString("user_gender", user_gender);
            bundle.putString("user_age", user_age);
            mFirebaseAnalytics.logEvent("UserCheckAppointment", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("date", date);
            payloadBuilder.putAttrString("user_gender", user_gender);
            payloadBuilder.putAttrString("user_age", user_age);
            MoEHelper.getInstance(context).trackEvent("UserCheckAppointment", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ModifyAppointment with seven plain strings and no parsing, so it cannot fail on input
     * format. modifyBooking sends the same event name with booking and money details.
     */
    public void postModifyAppointment(String user_id, String user_mobile_number, String
            date, String user_age, String user_gender, String salon_id, String salon_name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("date", date);
            bundle.putString("user_gender", user_gender);
            bundle.putString("user_age", user_age);
            bundle.putString("salon_id", salon_id);
            bundle.putString("salon_name", salon_name);
            mFirebaseAnalytics.logEvent("ModifyAppointment", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("date", date);
            payloadBuilder.putAttrString("user_gender", user_gender);
            payloadBuilder.putAttrString("user_age", user_age);
            payloadBuilder.putAttrString("salon_id", salon_id);
            payloadBuilder.putAttrString("salon_name", salon_name);
            MoEHelper.getInstance(context).trackEvent("ModifyAppointment", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends CancelAppointment with booking and money details; cancelBooking sends under the same
     * name through CANCEL_BOOKING. The Bundle keeps every value as a string. The payload converts
     * six money fields to doubles and hands the booking date and time to putAttrDate with explicit
     * patterns.
     */
    public void postCancelAppointment(String user_id, String user_mobile_number, String date, String
            user_age, String user_gender, String salon_id, String salon_name, String salon_location, String
                                              booking_date, String booking_time, String professional_name, String
                                              service_name, String cart_excld_vat, String payment_type, String
                                              promocode_id, String promocode_value, String vat_value, String
                                              cart_incld_vat, String giftcode, String giftcode_value, String total_payable) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("date", Utils.currentDateTime());
            bundle.putString("user_gender", user_gender);
            bundle.putString("user_age", user_age);
            bundle.putString("salon_id", salon_id);
            bundle.putString("salon_name", salon_name);
            bundle.putString("salon_location", salon_location);
            bundle.putString("booking_date", booking_date);
            bundle.putString("booking_time", booking_time);
            bundle.putString("professional_name", professional_name);
            bundle.putString("service_name", service_name);
            bundle.putString("cart_excld_vat", cart_excld_vat);
            bundle.putString("payment_type", payment_type);
            bundle.putString("promocode_id", promocode_id);
            bundle.putString("promocode_value", promocode_value);
            bundle.putString("vat_value", vat_value);
            bundle.putString("cart_incld_vat", cart_incld_vat);
            bundle.putString("giftcode", giftcode);
            bundle.putString("giftcode_value", giftcode_value);
            bundle.putString("total_payable", total_payable);

            mFirebaseAnalytics.logEvent("CancelAppointment", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("date", date);
            payloadBuilder.putAttrString("user_gender", user_gender);
            payloadBuilder.putAttrString("user_age", user_age);
            payloadBuilder.putAttrString("salon_id", salon_id);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("salon_location", salon_location);
            // booking_date uses yyyy-MM-dd, and booking_time uses hh:mm a, a 12-hour clock
            // followed by an AM/PM marker, so a time written as 03:30 PM matches the pattern.
            payloadBuilder.putAttrDate("booking_date", booking_date, "yyyy-MM-dd");
            payloadBuilder.putAttrDate("booking_time", booking_time, "hh:mm a");
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("professional_name", professional_name);
            payloadBuilder.putAttrString("service_name", service_name);

            // Six Double.parseDouble calls run in order here: cart_excld_vat, promocode_value,
            // vat_value, cart_incld_vat, giftcode_value and total_payable. The first null or
            // non-numeric value ends the method in the catch, so trackEvent is never reached even
            // though the Bundle was already logged.
            payloadBuilder.putAttrDouble("cart_excld_vat", Double.parseDouble(cart_excld_vat));
            payloadBuilder.putAttrString("payment_type", payment_type);
            payloadBuilder.putAttrString("promocode_id", promocode_id);

            payloadBuilder.putAttrDouble("promocode_value", Double.parseDouble(promocode_value));
            payloadBuilder.putAttrDouble("vat_value", Double.parseDouble(vat_value));
            payloadBuilder.putAttrDouble("cart_incld_vat", Double.parseDouble(cart_incld_vat));
            payloadBuilder.putAttrString("giftcode", giftcode);
            payloadBuilder.putAttrDouble("giftcode_value", Double.parseDouble(giftcode_value));
            payloadBuilder.putAttrDouble("total_payable", Double.parseDouble(total_payable));

            MoEHelper.getInstance(context).trackEvent("CancelAppointment", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends Gender with just the user id and gender string, with no timestamp; both trackers get
     * identical keys.
     */
    public void postGender(String user_id, String user_gender) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("user_gender", user_gender);
            mFirebaseAnalytics.logEvent("Gender", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("user_gender", user_gender);
            MoEHelper.getInstance(context).trackEvent("Gender", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The date of birth passes through as text under the key User_DOB in both trackers. No age is
     * worked out from it here, and its format is whatever the caller supplies.
     */
    public void postAge(String user_id, String User_DOB) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("User_DOB", User_DOB);
            mFirebaseAnalytics.logEvent("Age", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("User_DOB", User_DOB);
            MoEHelper.getInstance(context).trackEvent("Age", payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends MobileNumber with the user id and the country code; both are plain strings under
     * matching keys.
     */
    public void postMobileNumber(String user_id, String user_mobile_country_code) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("user_mobile_country_code", user_mobile_country_code);
            mFirebaseAnalytics.logEvent("MobileNumber", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("user_mobile_country_code", user_mobile_country_code);
            MoEHelper.getInstance(context).trackEvent("MobileNumber", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends DiamondMember with seven string fields. The membership start date goes through
     * putAttrString, so neither tracker checks its format.
     */
    public void postDiamondMember(String user_id, String User_DOB, String user_mobile_number,
                                  String user_gender, String user_age, String diamond_member_startdate, String diamondMembershipNumber) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("User_DOB", User_DOB);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("user_gender", user_gender);
            bundle.putString("user_age", user_age);
            bundle.putString("diamond_member_startdate", diamond_member_startdate);
            bundle.putString("diamondMembershipNumber", diamondMembershipNumber);
            mFirebaseAnalytics.logEvent("DiamondMember", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("User_DOB", User_DOB);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("user_gender", user_gender);
            payloadBuilder.putAttrString("user_age", user_age);
            payloadBuilder.putAttrString("diamond_member_startdate", diamond_member_startdate);
            payloadBuilder.putAttrString("diamondMembershipNumber", diamondMembershipNumber);
            MoEHelper.getInstance(context).trackEvent("DiamondMember", payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends completetutoria with a timestamp and the device token. tutorialEnd sends under
     * TUTORIALEND with other keys, so the two show up as separate events in both trackers.
     */
    public void postcompletetutoria(String deviceToken) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", Utils.currentDateTime());
            bundle.putString("deviceToken", deviceToken);
            mFirebaseAnalytics.logEvent("completetutoria", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("deviceToken", deviceToken);
            MoEHelper.getInstance(context).trackEvent("completetutoria", payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The third parameter is sent under a key spelled exactly like the parameter,
     * usepostUserRegisterr_id, in both trackers, so any report keyed on it depends on that exact
     * spelling. The caller's date is stored as text on both sides.
     */
    public void postOpenApplication(String date, String deviceToken, String usepostUserRegisterr_id,
                                    String user_mobile_number, String user_gender, String user_age) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", date);
            bundle.putString("deviceToken", deviceToken);
            bundle.putString("usepostUserRegisterr_id", usepostUserRegisterr_id);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("user_gender", user_gender);
            bundle.putString("user_age", user_age);
            mFirebaseAnalytics.logEvent("OpenApplication", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("date", date);
            payloadBuilder.putAttrString("deviceToken", deviceToken);
            payloadBuilder.putAttrString("usepostUserRegisterr_id", usepostUserRegisterr_id);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("user_gender", user_gender);
            payloadBuilder.putAttrString("user_age", user_age);
            MoEHelper.getInstance(context).trackEvent("OpenApplication", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gift card event: a fresh timestamp plus four caller strings, with the gift card code sent
     * unchanged.
     */
    public void postGiftCard(String user_id, String user_mobile_number, String user_gender, String
            gift_card_code) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", Utils.currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("user_gender", user_gender);
            bundle.putString("gift_card_code", gift_card_code);
            mFirebaseAnalytics.logEvent("GiftCard", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("user_gender", user_gender);
            payloadBuilder.putAttrString("gift_card_code", gift_card_code);
            MoEHelper.getInstance(context).trackEvent("GiftCard", payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared sender for offer events whose name comes from the caller, so one method can serve any
     * eventName, such as the click constants above. It adds a fresh timestamp to six caller values
     * and uses the same keys on both sides.
     */
    public void commonForOffer(String category_name, String salon_name, String user_id,
                               String device_token, String user_mobile_number, String username, String eventName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("category_name", category_name);
            bundle.putString("salon_name", salon_name);
            bundle.putString("user_id", user_id);
            bundle.putString("deviceToken", device_token);
            bundle.putString("username", username);
            bundle.putString("date", currentDateTime());
            bundle.putString("user_mobile_number", user_mobile_number);

            mFirebaseAnalytics.logEvent(eventName, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("category_name", category_name);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("deviceToken", device_token);
            payloadBuilder.putAttrString("username", username);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            MoEHelper.getInstance(context).trackEvent(eventName, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three-field sender for caller-named events: the user id, the second argument and a fresh
     * timestamp. No parsing happens, so only the library calls can throw.
     */
    public void commonEvent(String user_id, String user_gender, String eventName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("deviceToken", user_gender);
            bundle.putString("date", currentDateTime());

            mFirebaseAnalytics.logEvent(eventName, bundle);


            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("deviceToken", user_gender);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            MoEHelper.getInstance(context).trackEvent(eventName, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a service category choice with the salon, user details and a timestamp. The event name
     * is written as a literal equal to SELECT_SEVICE_CATEGORY.
     */
    public void selectServiceCategory(String user_id, String device_token, String
            user_mobile_number, String username, String salon_name, String service_category) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("salon_name", salon_name);
            bundle.putString("username", username);
            bundle.putString("service_category", service_category);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("deviceToken", device_token);
            bundle.putString("date", currentDateTime());
            mFirebaseAnalytics.logEvent("Select_Service_category", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("username", username);
            payloadBuilder.putAttrString("service_category", service_category);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("deviceToken", device_token);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            MoEHelper.getInstance(context).trackEvent("Select_Service_category", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared sender for service and cart page events named by the caller. cartId and
     * paymentMethodUsed are read only for the pay-now event; for any other name they are ignored
     * and may be anything, null included.
     */
    public void commonForServiceAndCartPage(String user_id, String device_token, String
            user_mobile_number, String username, String salon_name, String eventName, String cartId, String paymentMethodUsed) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("salon_name", salon_name);
            bundle.putString("username", username);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("deviceToken", device_token);
            bundle.putString("date", currentDateTime());
            // equalsIgnoreCase lets "pay_now_button" match as well as the constant's own spelling.
            // A null eventName throws here, before logEvent, so neither tracker receives anything.
            if (eventName.equalsIgnoreCase(PAY_NOW_BUTTON)) {
                bundle.putString("cartId", cartId);
                bundle.putString("payment_option", paymentMethodUsed);
            }
            mFirebaseAnalytics.logEvent(eventName, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("username", username);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("deviceToken", device_token);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            // The same test is repeated for the payload, so both trackers always carry the same
            // optional pair or both leave it out.
            if (eventName.equalsIgnoreCase(PAY_NOW_BUTTON)) {
                payloadBuilder.putAttrString("cartId", cartId);
                payloadBuilder.putAttrString("payment_option", paymentMethodUsed);
            }
            MoEHelper.getInstance(context).trackEvent(eventName, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a service removal with the salon, service, user details and a timestamp, under a
     * literal equal to REMOVE_BUTTON.
     */
    public void removeButton(String user_id, String device_token, String
            user_mobile_number, String username, String salon_name, String service_name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("salon_name", salon_name);
            bundle.putString("username", username);
            bundle.putString("service_name", service_name);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("deviceToken", device_token);
            bundle.putString("date", currentDateTime());
            mFirebaseAnalytics.logEvent("Remove_button", bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("username", username);
            payloadBuilder.putAttrString("service_name", service_name);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrString("deviceToken", device_token);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            MoEHelper.getInstance(context).trackEvent("Remove_button", payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single source of the timestamp string most senders put under "date". The pattern
     * "yyyy-MM-dd HH:mm:ss" always yields 19 characters: 4+1+2+1+2 for the date, one space, and
     * 2+1+2+1+2 for the time. Every putAttrDate call that passes currentDateTime() repeats this
     * pattern as its format argument, so the pattern here and those literals must change together.
     */
    public String currentDateTime() {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads; SimpleDateFormat is not thread-safe. Locale.US keeps the digits ASCII whatever
        // the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Login event. The SDK and app version strings come from the caller rather than being read
     * from the device here; a fresh timestamp is added on each side.
     */
    public void userLogin(String user_id, String sdk_version, String appVersion,
                          String user_mobile_number) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("sdk_version", sdk_version);
            bundle.putString("appVersion", appVersion);
            bundle.putString("user_mobile_number", user_mobile_number);
            bundle.putString("date", currentDateTime());
            mFirebaseAnalytics.logEvent(LOGIN, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("sdk_version", sdk_version);
            payloadBuilder.putAttrString("appVersion", appVersion);
            payloadBuilder.putAttrString("user_mobile_number", user_mobile_number);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            MoEHelper.getInstance(context).trackEvent(LOGIN, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add-to-cart event. The gender code is turned into a category label before either structure
     * is filled, and the label then goes to both trackers under salon_category alongside the
     * location, salon, service and its value as a string.
     */
    public void addToCart(String user_id, String device_token, String gender, String
            salon_location, String salonName, String service_category, String service_name, String
                                  service_value) {

        String salon_category;

        try {
            // "2" maps to Women, "1" to Men, and any other value, such as "3", to At Home. A null
            // gender throws NullPointerException on this line, before logEvent, so nothing is sent
            // to either tracker.
            if (gender.equals("2")) {
                salon_category = "Women";
            } else if (gender.equals("1")) {
                salon_category = "Men";
            } else {
                salon_category = "At Home";
            }

            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("date", currentDateTime());
            bundle.putString("deviceToken", device_token);
            bundle.putString("salon_category", salon_category);
            bundle.putString("salon_location", salon_location);
            bundle.putString("salon_name", salonName);
            bundle.putString("service_category", service_category);
            bundle.putString("service_name", service_name);
            bundle.putString("service_value", service_value);

            mFirebaseAnalytics.logEvent(ADD_TO_CART, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("deviceToken", device_token);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("salon_location", salon_location);
            payloadBuilder.putAttrString("salon_name", salonName);
            payloadBuilder.putAttrString("service_category", service_category);
            payloadBuilder.putAttrString("service_name", service_name);
            payloadBuilder.putAttrString("service_value", service_value);
            MoEHelper.getInstance(context).trackEvent(ADD_TO_CART, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both date and time get a full date-time string, each from its own currentDateTime call, and
     * four calls run in total. So the values can differ by a second when a second boundary falls
     * between them.
     */
    public void tutorialEnd(String user_id) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("date", currentDateTime());
            bundle.putString("time", currentDateTime());
            mFirebaseAnalytics.logEvent(TUTORIALEND, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrDate("time", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            MoEHelper.getInstance(context).trackEvent(TUTORIALEND, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates and address pass through as strings. The payload also gets date and time from
     * currentDateTime, while the Bundle carries only the five caller values.
     */
    public void detectLocation(String user_id, String longitude, String latitude, String address,
                               String deviceToken) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("longitude", longitude);
            bundle.putString("latitude", latitude);
            bundle.putString("address", address);
            bundle.putString("deviceToken", deviceToken);
            mFirebaseAnalytics.logEvent(DETECT_LOCATION, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrDate("time", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("longitude", longitude);
            payloadBuilder.putAttrString("latitude", latitude);
            payloadBuilder.putAttrString("address", address);
            payloadBuilder.putAttrString("deviceToken", deviceToken);
            MoEHelper.getInstance(context).trackEvent(DETECT_LOCATION, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Bundle has date but no time; the payload has both, each from a separate currentDateTime
     * call. The filter choices travel as caller strings under the same keys on both sides.
     */
    public void confirmFilter(String user_id, String serviceGroup, String deviceToken, String
            offerType, String additionalFilter) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("serviceGroup", serviceGroup);
            bundle.putString("deviceToken", deviceToken);
            bundle.putString("offerType", offerType);
            bundle.putString("additionalFilter", additionalFilter);
            mFirebaseAnalytics.logEvent(CONFIRMFILTER, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrDate("time", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("serviceGroup", serviceGroup);
            payloadBuilder.putAttrString("deviceToken", deviceToken);
            payloadBuilder.putAttrString("offerType", offerType);
            payloadBuilder.putAttrString("additionalFilter", additionalFilter);
            MoEHelper.getInstance(context).trackEvent(CONFIRMFILTER, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * selectedMonthAndDay is sent under appointment_date and stored with putAttrString, so its
     * format is whatever the caller built. startTime and endTime are likewise plain text on both
     * sides.
     */
    public void confirmSchedule(String user_id, String salon_name, String deviceToken, String
            salon_category, String serviceName, String endTime, String startTime, String selectedMonthAndDay, String professional_name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("salon_name", salon_name);
            bundle.putString("deviceToken", deviceToken);
            bundle.putString("appointment_date", selectedMonthAndDay);
            bundle.putString("professional_name", professional_name);
            bundle.putString("startTime", startTime);
            bundle.putString("serviceName", serviceName);
            bundle.putString("endTime", endTime);
            bundle.putString("salon_category", salon_category);
            mFirebaseAnalytics.logEvent(CONFIRM_SCHEDULE, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("deviceToken", deviceToken);
            payloadBuilder.putAttrString("appointment_date", selectedMonthAndDay);
            payloadBuilder.putAttrString("professional_name", professional_name);
            payloadBuilder.putAttrString("startTime", startTime);
            payloadBuilder.putAttrString("serviceName", serviceName);
            payloadBuilder.putAttrString("endTime", endTime);
            payloadBuilder.putAttrString("salon_category", salon_category);
            MoEHelper.getInstance(context).trackEvent(CONFIRM_SCHEDULE, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like confirmSchedule but with a single appointment_time instead of start and end times, plus
     * the cart id. Every value except the timestamp is a caller string.
     */
    public void confirmProfessionalTime(String user_id, String salon_name, String deviceToken, String
            salon_category, String appointment_time, String selectedMonthAndDay, String professional_name, String cartId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("salon_name", salon_name);
            bundle.putString("deviceToken", deviceToken);
            bundle.putString("appointment_date", selectedMonthAndDay);
            bundle.putString("professional_name", professional_name);
            bundle.putString("appointment_time", appointment_time);
            bundle.putString("salon_category", salon_category);
            bundle.putString("cartId", cartId);
            mFirebaseAnalytics.logEvent(CONFIRM_PROFESSIONAL_TIME, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("deviceToken", deviceToken);
            payloadBuilder.putAttrString("appointment_date", selectedMonthAndDay);
            payloadBuilder.putAttrString("professional_name", professional_name);
            payloadBuilder.putAttrString("appointment_time", appointment_time);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("cartId", cartId);
            MoEHelper.getInstance(context).trackEvent(CONFIRM_PROFESSIONAL_TIME, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * currentDay is sent under appointment_date, together with the cart id and salon details; the
     * payload's date alone is stored as a date.
     */
    public void confirmDateSelection(String user_id, String salon_name, String deviceToken, String
            salon_category, String currentDay, String cartId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("salon_name", salon_name);
            bundle.putString("deviceToken", deviceToken);
            bundle.putString("appointment_date", currentDay);
            bundle.putString("salon_category", salon_category);
            bundle.putString("cartId", cartId);
            mFirebaseAnalytics.logEvent(CONFIRM_DATE_SELECTION, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("deviceToken", deviceToken);
            payloadBuilder.putAttrString("appointment_date", currentDay);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("cartId", cartId);
            MoEHelper.getInstance(context).trackEvent(CONFIRM_DATE_SELECTION, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home page search event: the search text and its type go to both trackers with no timestamp
     * added by this method.
     */
    public void homePageSearch(String user_id, String searchKey, String searchType, String deviceToken) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("searchKey", searchKey);
            bundle.putString("user_id", user_id);
            bundle.putString("deviceToken", deviceToken);
            bundle.putString("searchType", searchType);
            mFirebaseAnalytics.logEvent(HOME_PAGE_SEARCH, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("searchKey", searchKey);
            payloadBuilder.putAttrString("deviceToken", deviceToken);
            payloadBuilder.putAttrString("searchType", searchType);
            MoEHelper.getInstance(context).trackEvent(HOME_PAGE_SEARCH, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Directions event: the salon's location, name and phone number and the user's name go to both
     * trackers as strings, with no timestamp.
     */
    public void setGetDirection(String user_id, String salon_location, String salon_name, String
            salon_phone_number, String user_name) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("salon_location", salon_location);
            bundle.putString("salon_name", salon_name);
            bundle.putString("salon_phone_number", salon_phone_number);
            bundle.putString("user_name", user_name);
            mFirebaseAnalytics.logEvent(GET_DIRECTION, bundle);


            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_location", salon_location);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("salon_phone_number", salon_phone_number);
            payloadBuilder.putAttrString("user_name", user_name);
            MoEHelper.getInstance(context).trackEvent(GET_DIRECTION, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the event data but sends it nowhere.
    public void setClosestOfferSeeAll(String user_id, String salon_category) {
        try {
            // The argument is replaced by what Utils.getSalonCategory returns before either
            // structure is filled, so both sides see the converted value, not the caller's.
            salon_category = Utils.getSalonCategory(salon_category);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("salon_category", salon_category);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_category", salon_category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Book-online event. The category is converted through Utils.getSalonCategory first. The keys
     * offer, Mobile_Number, Source and salonissafe are spelled differently from similar keys in
     * other methods, and they match exactly between the two trackers here.
     */
    public void setBookOnlineSalon(String user_id, String salon_category, String salon_location, String offerName,
                                   String mobile_number, String source, String salon_is_safe) {
        try {
            salon_category = Utils.getSalonCategory(salon_category);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("salon_category", salon_category);
            bundle.putString("salon_location", salon_location);
            bundle.putString("offer", offerName);
            bundle.putString("Mobile_Number", mobile_number);
            bundle.putString("Source", source);
            bundle.putString("salonissafe", salon_is_safe);

            mFirebaseAnalytics.logEvent(BOOK_ONLINE_SALON, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("salon_location", salon_location);
            payloadBuilder.putAttrString("offer", offerName);
            payloadBuilder.putAttrString("Mobile_Number", mobile_number);
            payloadBuilder.putAttrString("Source", source);
            payloadBuilder.putAttrString("salonissafe", salon_is_safe);
            MoEHelper.getInstance(context).trackEvent(BOOK_ONLINE_SALON, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the event data but sends it nowhere.
    public void rateSalon(String user_id, String rating_reason, String date_of_rating, String time_of_rating,
                          String salon_name) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("rating_reason", rating_reason);
            bundle.putString("date_of_rating", date_of_rating);
            bundle.putString("salon_name", salon_name);
            bundle.putString("time_of_rating", time_of_rating);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("rating_reason", rating_reason);
            payloadBuilder.putAttrString("date_of_rating", date_of_rating);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("time_of_rating", time_of_rating);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gift code use, sent under GIFT_CODE_USED with no timestamp. gift_value stays a string in the
     * payload, unlike postSuccessfullBooking, which parses its gift value to a double, so this
     * method cannot fail on a malformed amount.
     */
    public void giftCodeUser(String user_id, String salon_id, String salon_category, String
            giftcode, String salon_name, String gift_value) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("salon_id", salon_id);
            bundle.putString("salon_category", salon_category);
            bundle.putString("salon_name", salon_name);
            bundle.putString("giftcode", giftcode);
            bundle.putString("gift_value", gift_value);
            mFirebaseAnalytics.logEvent(GIFT_CODE_USED, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_id", salon_id);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("giftcode", giftcode);
            payloadBuilder.putAttrString("gift_value", gift_value);
            MoEHelper.getInstance(context).trackEvent(GIFT_CODE_USED, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Promo code use. The payload's date goes through putAttrString, so on that side it is text,
     * not a date. promocode_value is also left as a string on both sides.
     */
    public void setPromocode(String user_id, String
            salon_category, String salon_name, String salon_id, String
                                     promoCode, String promocode_value) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("salon_id", salon_id);
            bundle.putString("salon_category", salon_category);
            bundle.putString("salon_name", salon_name);
            bundle.putString("promoCode", promoCode);
            bundle.putString("promocode_value", promocode_value);
            mFirebaseAnalytics.logEvent(PROMOCODE, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("salon_id", salon_id);
            payloadBuilder.putAttrString("date", currentDateTime());
            payloadBuilder.putAttrString("promoCode", promoCode);
            payloadBuilder.putAttrString("promocode_value", promocode_value);
            MoEHelper.getInstance(context).trackEvent(PROMOCODE, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Booking review timeout with service, salon and device details. The payload stores the
     * timestamp as a date, and the Bundle as text.
     */
    public void setBooking_Review_TimeOut(String user_id, String serviceName, String salonId, String
            salon_name, String deviceToken) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("serviceName", serviceName);
            bundle.putString("deviceToken", deviceToken);
            bundle.putString("salon_name", salon_name);
            bundle.putString("salonId", salonId);
            mFirebaseAnalytics.logEvent(Booking_Review_TimeOut, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("serviceName", serviceName);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("deviceToken", deviceToken);
            payloadBuilder.putAttrString("salonId", salonId);
            MoEHelper.getInstance(context).trackEvent(Booking_Review_TimeOut, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package buy click. The flags drasalor_exclusive, free_service and todays_deal pass through as
     * strings.
     */
    public void setClickOnBuyPackage(String salon_category, String salonName, String salon_location, String offer_name,
                                     String offer_discount_rate, String drasalor_exclusive, String free_service, String todays_deal, String user_id) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("salon_category", salon_category);
            bundle.putString("salon_location", salon_location);
            bundle.putString("salon_name", salonName);
            bundle.putString("offer_name", offer_name);
            bundle.putString("offer_discount_rate", offer_discount_rate);
            bundle.putString("drasalor_exclusive", drasalor_exclusive);
            bundle.putString("free_service", free_service);
            bundle.putString("todays_deal", todays_deal);
            mFirebaseAnalytics.logEvent(CLICK_ON_BUY_PACKAGE, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            // The payload's date is typed as a date through the currentDateTime pattern, while the
            // Bundle above holds a separately produced string for the same key.
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("salon_location", salon_location);
            payloadBuilder.putAttrString("salon_name", salonName);
            payloadBuilder.putAttrString("offer_name", offer_name);
            payloadBuilder.putAttrString("offer_discount_rate", offer_discount_rate);
            payloadBuilder.putAttrString("drasalor_exclusive", drasalor_exclusive);
            payloadBuilder.putAttrString("free_service", free_service);
            payloadBuilder.putAttrString("todays_deal", todays_deal);
            MoEHelper.getInstance(context).trackEvent(CLICK_ON_BUY_PACKAGE, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package purchase event. The Bundle keeps every value as text, while the payload turns the
     * two totals into floats and leaves the other money fields as strings.
     */
    public void setSuccessful_Package_Purchase(String user_id, String salon_id, String
            salon_category, String salon_name, String deviceToken, String promocode, String totalPayable, String
                                                       paymentType, String totalCartAmt, String salon_location, String service_name, String promocode_value, String vat_value, String
                                                       giftcode, String gift_value) {
        try {

            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("salon_id", salon_id);
            bundle.putString("deviceToken", deviceToken);
            bundle.putString("salon_name", salon_name);
            bundle.putString("promocode", promocode);
            bundle.putString("totalPayable", totalPayable);
            bundle.putString("paymentType", paymentType);
            bundle.putString("totalCartAmt", totalCartAmt);
            bundle.putString("salon_category", salon_category);
            bundle.putString("salon_location", salon_location);
            bundle.putString("service_name", service_name);
            bundle.putString("promocode_value", promocode_value);
            bundle.putString("vat_value", vat_value);
            bundle.putString("giftcode", giftcode);
            bundle.putString("gift_value", gift_value);
            mFirebaseAnalytics.logEvent(Successful_Package_Purchase, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            // Each total defaults to 0 and is parsed only when non-null: "99.5" becomes 99.5f, and
            // a null becomes 0. An empty or non-numeric string still throws NumberFormatException,
            // which skips trackEvent after Firebase has already logged the Bundle.
            float floatTotalPayable = 0, floatTotalCartAmt = 0;
            if (totalPayable != null) {
                floatTotalPayable = Float.parseFloat(totalPayable);
            }
            if (totalCartAmt != null) {
                floatTotalCartAmt = Float.parseFloat(totalCartAmt);
            }
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_id", salon_id);
            payloadBuilder.putAttrString("deviceToken", deviceToken);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrString("promocode", promocode);
            payloadBuilder.putAttrFloat("totalPayable", floatTotalPayable);
            payloadBuilder.putAttrString("paymentType", paymentType);
            payloadBuilder.putAttrFloat("totalCartAmt", floatTotalCartAmt);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("salon_location", salon_location);
            payloadBuilder.putAttrString("service_name", service_name);
            // The remaining money fields stay strings in the payload, so only the two totals above
            // can make this method fail on format.
            payloadBuilder.putAttrString("promocode_value", promocode_value);
            payloadBuilder.putAttrString("vat_value", vat_value);
            payloadBuilder.putAttrString("giftcode", giftcode);
            payloadBuilder.putAttrString("gift_value", gift_value);
            MoEHelper.getInstance(context).trackEvent(Successful_Package_Purchase, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends Book_Online_See_All with a converted salon category and a timestamp. The category is
     * passed through Utils.getSalonCategory before both structures are filled.
     */
    public void setBook_Online_See_All(String user_id, String salonCategory) {
        try {
            salonCategory = Utils.getSalonCategory(salonCategory);
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("salon_category", salonCategory);
            mFirebaseAnalytics.logEvent(Book_Online_See_All, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_category", salonCategory);
            MoEHelper.getInstance(context).trackEvent(Book_Online_See_All, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brand click with a converted category, the brand's name and id, and a timestamp; the brand
     * name goes out under the key brand_name.
     */
    public void setBrandClick(String user_id, String salon_category, String brandName,
                              String brand_id) {
        try {
            salon_category = Utils.getSalonCategory(salon_category);
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("salon_category", salon_category);
            bundle.putString("brand_name", brandName);
            bundle.putString("brand_id", brand_id);
            mFirebaseAnalytics.logEvent(BRAND_CLICK, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("brand_name", brandName);
            payloadBuilder.putAttrString("brand_id", brand_id);
            MoEHelper.getInstance(context).trackEvent(BRAND_CLICK, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * New address event: seven address parts as strings plus a timestamp, with identical keys on
     * both sides.
     */
    public void addAddress(String user_id, String address_name, String street_address, String
            landmark, String city, String state, String country) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("address_name", address_name);
            bundle.putString("street_address", street_address);
            bundle.putString("landmark", landmark);
            bundle.putString("city", city);
            bundle.putString("state", state);
            bundle.putString("country", country);
            mFirebaseAnalytics.logEvent(ADD_ADDRESS, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("address_name", address_name);
            payloadBuilder.putAttrString("street_address", street_address);
            payloadBuilder.putAttrString("landmark", landmark);
            payloadBuilder.putAttrString("city", city);
            payloadBuilder.putAttrString("state", state);
            payloadBuilder.putAttrString("country", country);
            MoEHelper.getInstance(context).trackEvent(ADD_ADDRESS, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name is the second argument, so this method can log under any name. Only the user
     * id and a timestamp are attached, and the payload keeps that timestamp as text via
     * putAttrString.
     */
    public void setViewMyServices(String user_id, String viewMyServicesList) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            mFirebaseAnalytics.logEvent(viewMyServicesList, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("date", currentDateTime());
            payloadBuilder.putAttrString("user_id", user_id);
            MoEHelper.getInstance(context).trackEvent(viewMyServicesList, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Booking change with the full money breakdown and the refunded amount, under MODIFY_BOOKING.
     * The payload parses seven money strings to doubles and types the booking date and time with
     * their patterns.
     */
    public void modifyBooking(String user_id, String salon_category, String salonName, String salon_location, String
            booking_date,
                              String booking_time, String professional_name, String service_name, String cart_excld_vat,
                              String payment_type, String promocode_id, String promocode_value, String vat_value, String
                                      cart_incld_vat, String giftcode, String gift_value, String total_payable, String
                                      amount_refunded) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            // A second put under the same key replaces the first, so the Bundle ends up with a
            // single date entry.
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("salon_category", salon_category);
            bundle.putString("salon_name", salonName);
            bundle.putString("salon_location", salon_location);
            bundle.putString("booking_date", booking_date);
            bundle.putString("booking_time", booking_time);
            bundle.putString("professional_name", professional_name);
            bundle.putString("service_name", service_name);
            bundle.putString("cart_excld_vat", cart_excld_vat);
            bundle.putString("payment_type", payment_type);
            bundle.putString("promocode_id", promocode_id);
            bundle.putString("promocode_value", promocode_value);
            bundle.putString("vat_value", vat_value);
            bundle.putString("cart_incld_vat", cart_incld_vat);
            bundle.putString("giftcode", giftcode);
            bundle.putString("gift_value", gift_value);
            bundle.putString("total_payable", total_payable);
            bundle.putString("amount_refunded", amount_refunded);
            mFirebaseAnalytics.logEvent(MODIFY_BOOKING, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("salon_name", salonName);
            payloadBuilder.putAttrString("salon_location", salon_location);
            payloadBuilder.putAttrDate("booking_date", booking_date, "yyyy-MM-dd");
            // booking_time must fit the 12-hour pattern hh:mm a, as in 03:30 PM, to go with the
            // yyyy-MM-dd booking_date above.
            payloadBuilder.putAttrDate("booking_time", booking_time, "hh:mm a");
            payloadBuilder.putAttrString("salon_location", salon_location);
            payloadBuilder.putAttrString("professional_name", professional_name);
            payloadBuilder.putAttrString("service_name", service_name);
            payloadBuilder.putAttrDouble("cart_excld_vat", Double.parseDouble(cart_excld_vat));
            payloadBuilder.putAttrString("payment_type", payment_type);
            payloadBuilder.putAttrString("promocode_id", promocode_id);
            payloadBuilder.putAttrDouble("promocode_value", Double.parseDouble(promocode_value));
            payloadBuilder.putAttrDouble("vat_value", Double.parseDouble(vat_value));
            payloadBuilder.putAttrDouble("cart_incld_vat", Double.parseDouble(cart_incld_vat));
            payloadBuilder.putAttrString("giftcode", giftcode);
            payloadBuilder.putAttrDouble("gift_value", Double.parseDouble(gift_value));
            payloadBuilder.putAttrDouble("total_payable", Double.parseDouble(total_payable));
            // This is the last of seven parses. Any null or non-numeric money value before or here
            // ends the method in the catch, after logEvent has already run.
            payloadBuilder.putAttrDouble("amount_refunded", Double.parseDouble(amount_refunded));
            MoEHelper.getInstance(context).trackEvent(MODIFY_BOOKING, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the event data but sends it nowhere.
    public void postSuccessfullPurchase(String user_id, String salon_id, String salon_name, String paymentType,
                                        String promocode, String totalPayable, String
                                                promocode_value, String salon_category, String salon_location, String booking_date,
                                        String booking_time, String vat_value, String giftcode, String gift_value,
                                        String professional_name, String service_name, String totalCartAmt) {

        // Debug-level logcat entry written before the try block. Parse failures below still reach
        // the catch.
        Log.d("Log Event", "postSuccessfullPurchase");

        try {

            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("salon_id", salon_id);
            bundle.putString("salon_name", salon_name);
            bundle.putString("date", Utils.currentDateTime());
            bundle.putString("salon_category", salon_category);
            bundle.putString("salon_location", salon_location);
            bundle.putString("booking_date", booking_date);
            bundle.putString("vat_value", vat_value);
            bundle.putString("giftcode", giftcode);
            bundle.putString("gift_value", gift_value);
            bundle.putString("professional_name", professional_name);
            bundle.putString("service_name", service_name);


            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_id", salon_id);
            payloadBuilder.putAttrString("salon_name", salon_name);
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("salon_location", salon_location);
            payloadBuilder.putAttrDate("booking_date", booking_date, "yyyy-MM-dd");
            payloadBuilder.putAttrDouble("vat_value", Double.parseDouble(vat_value));
            payloadBuilder.putAttrString("giftcode", giftcode);
            payloadBuilder.putAttrDouble("gift_value", Double.parseDouble(gift_value));
            payloadBuilder.putAttrString("professional_name", professional_name);
            payloadBuilder.putAttrString("service_name", service_name);
            payloadBuilder.putAttrDouble("total_cart_amount", Double.parseDouble(totalCartAmt));
            payloadBuilder.putAttrDate("booking_time", booking_time, "hh:mm a");
            payloadBuilder.putAttrString("payment_type", paymentType);
            payloadBuilder.putAttrString("promocode_id", promocode);
            payloadBuilder.putAttrDouble("promocode_value", Double.parseDouble(promocode_value));
            payloadBuilder.putAttrDouble("total_payable", Double.parseDouble(totalPayable));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same money breakdown as modifyBooking but without amount_refunded, sent under
     * CANCEL_BOOKING. Six money strings must parse to doubles before trackEvent runs.
     */
    public void cancelBooking(String user_id, String salon_category, String salonName, String salon_location, String
            booking_date,
                              String booking_time, String professional_name, String service_name, String cart_excld_vat,
                              String payment_type, String promocode_id, String promocode_value, String vat_value, String
                                      cart_incld_vat, String giftcode, String gift_value, String total_payable) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("date", currentDateTime());
            bundle.putString("user_id", user_id);
            bundle.putString("salon_category", salon_category);
            bundle.putString("salon_name", salonName);
            bundle.putString("salon_location", salon_location);
            bundle.putString("booking_date", booking_date);
            bundle.putString("booking_time", booking_time);
            bundle.putString("professional_name", professional_name);
            bundle.putString("service_name", service_name);
            bundle.putString("cart_excld_vat", cart_excld_vat);
            bundle.putString("payment_type", payment_type);
            bundle.putString("promocode_id", promocode_id);
            bundle.putString("promocode_value", promocode_value);
            bundle.putString("vat_value", vat_value);
            bundle.putString("cart_incld_vat", cart_incld_vat);
            bundle.putString("giftcode", giftcode);
            bundle.putString("gift_value", gift_value);
            bundle.putString("total_payable", total_payable);
            mFirebaseAnalytics.logEvent(CANCEL_BOOKING, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrDate("date", currentDateTime(), "yyyy-MM-dd HH:mm:ss");
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_category", salon_category);
            payloadBuilder.putAttrString("salon_name", salonName);
            payloadBuilder.putAttrString("salon_location", salon_location);
            payloadBuilder.putAttrDate("booking_date", booking_date, "yyyy-MM-dd");
            payloadBuilder.putAttrDate("booking_time", booking_time, "hh:mm a");
            payloadBuilder.putAttrString("salon_location", salon_location);
            payloadBuilder.putAttrString("professional_name", professional_name);
            payloadBuilder.putAttrString("service_name", service_name);
            payloadBuilder.putAttrDouble("cart_excld_vat", Double.parseDouble(cart_excld_vat));
            payloadBuilder.putAttrString("payment_type", payment_type);
            payloadBuilder.putAttrString("promocode_id", promocode_id);
            payloadBuilder.putAttrDouble("promocode_value", Double.parseDouble(promocode_value));
            payloadBuilder.putAttrDouble("vat_value", Double.parseDouble(vat_value));
            payloadBuilder.putAttrDouble("cart_incld_vat", Double.parseDouble(cart_incld_vat));
            payloadBuilder.putAttrString("giftcode", giftcode);
            payloadBuilder.putAttrDouble("gift_value", Double.parseDouble(gift_value));
            payloadBuilder.putAttrDouble("total_payable", Double.parseDouble(total_payable));
            MoEHelper.getInstance(context).trackEvent(CANCEL_BOOKING, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller-named home page event with only the user id and salon category, neither converted nor
     * timestamped.
     */
    public void clickOnHomePageEvent(String user_id, String salon_category, String eventName) {
        try {

            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("salon_category", salon_category);

            mFirebaseAnalytics.logEvent(eventName, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("salon_category", salon_category);
            MoEHelper.getInstance(context).trackEvent(eventName, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void salonOfferClicked(String user_id, String salon_category, String SalonISSafe,
                                  String isTodaysDeal, String salon_offer_clicked, String salon_name, String salon_location, String source,
                                  String offer_id, String offer_name, String offer_discount_rate, String Drasalor_exclusive) {

        // This method has no try block, so any exception from filling or sending either structure
        // propagates to the caller instead of being printed and swallowed.
        Bundle bundle = new Bundle();

        bundle.putString("user_id", user_id);
        bundle.putString("salon_category", salon_category);
        bundle.putString("salonissafe", SalonISSafe);
        bundle.putString("today_deal_should_be", isTodaysDeal);
        bundle.putString("Salon_offer_clicked", salon_offer_clicked);
        bundle.putString("salon_name", salon_name);
        bundle.putString("salon_location", salon_location);
        bundle.putString("source", source);
        bundle.putString("offer_name", offer_name);
        bundle.putString("offer_id", offer_id);
        bundle.putString("Offer_discount_rate", offer_discount_rate);
        bundle.putString("Drasalor_Exclusive", Drasalor_exclusive);
        // The four trailing fields always carry empty strings on both sides. Every logged event
        // therefore includes these keys with no content.
        bundle.putString("Free_Service", "");
        bundle.putString("Todays_Deal", "");
        bundle.putString("Offer_start_Date", "");
        bundle.putString("Offer_End_Date", "");

        mFirebaseAnalytics.logEvent("Salon_offer_clicked", bundle);

        // Several payload keys differ from their Bundle counterparts in case or spacing. For
        // example, "today deal should be" pairs with "today_deal_should_be" and "Drasalor
        // Exclusive" with "Drasalor_Exclusive". A report joining both trackers has to match on each
        // side's own spelling.
        PayloadBuilder payloadBuilder = new PayloadBuilder();
        payloadBuilder.putAttrString("user_id", user_id);
        payloadBuilder.putAttrString("salon_category", salon_category);
        payloadBuilder.putAttrString("salonissafe", SalonISSafe);
        payloadBuilder.putAttrString("today deal should be", isTodaysDeal);
        payloadBuilder.putAttrString("Salon_offer_clicked", salon_offer_clicked);
        payloadBuilder.putAttrString("salon_name", salon_name);
        payloadBuilder.putAttrString("salon_location", salon_location);
        payloadBuilder.putAttrString("source", source);
        payloadBuilder.putAttrString("offer_name", offer_name);
        payloadBuilder.putAttrString("offer_id", offer_id);
        payloadBuilder.putAttrString("offer_discount_rate", offer_discount_rate);
        payloadBuilder.putAttrString("Drasalor Exclusive", Drasalor_exclusive);
        payloadBuilder.putAttrString("free_service", "");
        payloadBuilder.putAttrString("Todays Deal", "");
        payloadBuilder.putAttrString("offer_start_date", "");
        payloadBuilder.putAttrString("offer_end_date", "");
        MoEHelper.getInstance(context).trackEvent("Salon_offer_clicked", payloadBuilder);

    }

    /**
     * View-cart event with user, device, salon, cart and service values as strings and no
     * timestamp.
     */
    public void clickOnViewCartEvent(String getUserId, String getdeviceId, String getSalonName, String getCartId,
                                     String getServiceName) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", getUserId);
            bundle.putString("deviceToken", getdeviceId);
            bundle.putString("salon_name", getSalonName);
            bundle.putString("cartId", getCartId);
            bundle.putString("service_name", getServiceName);

            mFirebaseAnalytics.logEvent(VIEW_CART, bundle);


            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", getUserId);
            payloadBuilder.putAttrString("deviceToken", getdeviceId);
            payloadBuilder.putAttrString("salon_name", getSalonName);
            payloadBuilder.putAttrString("cartId", getCartId);
            payloadBuilder.putAttrString("service_name", getServiceName);
            MoEHelper.getInstance(context).trackEvent(VIEW_CART, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clear-cart event with five caller strings and no timestamp; nothing is parsed.
     */
    public void clickOnClearCartEvent(String userId, String salonId, String deviceId, String
            userMobileNumber, String serviceName) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("deviceToken", salonId);
            bundle.putString("salon_name", deviceId);
            bundle.putString("user_mobile_number", userMobileNumber);
            bundle.putString("service_name", serviceName);

            mFirebaseAnalytics.logEvent(CLEAR_CART, bundle);


            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", salonId);
            payloadBuilder.putAttrString("salon_name", deviceId);
            payloadBuilder.putAttrString("user_mobile_number", userMobileNumber);
            payloadBuilder.putAttrString("service_name", serviceName);

            MoEHelper.getInstance(context).trackEvent(CLEAR_CART, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caller-named scheduling event. cartId is attached for every name except VIEW_ALL_COMMENT. A
     * null eventName throws at the comparison, after the first three Bundle entries are filled but
     * before anything is sent.
     */
    public void clickOnScheduleEvent(String userId, String salonId, String deviceId, String cartId, String
            eventName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("deviceToken", salonId);
            bundle.putString("salon_name", deviceId);
            if (!eventName.equalsIgnoreCase(VIEW_ALL_COMMENT))
                bundle.putString("cartId", cartId);

            mFirebaseAnalytics.logEvent(eventName, bundle);


            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", salonId);
            payloadBuilder.putAttrString("salon_name", deviceId);
            if (!eventName.equalsIgnoreCase(VIEW_ALL_COMMENT))
                payloadBuilder.putAttrString("cartId", cartId);
            MoEHelper.getInstance(context).trackEvent(eventName, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Search sort and filter event; the filter and sort choices travel as caller strings under
     * filter_type and sort_type.
     */
    public void clickOnSearchFilterEvent(String user_id, String salon_id, String filterType, String
            sortType) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("deviceToken", salon_id);
            bundle.putString("filter_type", filterType);
            bundle.putString("sort_type", sortType);

            mFirebaseAnalytics.logEvent(SEARCH_SORT_FILTER, bundle);


            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("deviceToken", salon_id);
            payloadBuilder.putAttrString("filter_type", filterType);
            payloadBuilder.putAttrString("sort_type", sortType);

            MoEHelper.getInstance(context).trackEvent(SEARCH_SORT_FILTER, payloadBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * New-style cart abandonment. services_in_cart is the only int parameter in the class and is
     * written with putInt and putAttrInt, so it reaches both trackers as a number. The payload's
     * date is plain text via putAttrString.
     */
    public void cartAnandonedNewEvent(String userId, String salon_id, String salonName,
                                      String cart_id, int services_in_cart, String serviceName){
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("deviceToken", salon_id);
            bundle.putString("salon_name", salonName);
            bundle.putString("cart_id", cart_id);
            bundle.putInt("services_in_cart", services_in_cart);
            bundle.putString("date", currentDateTime());
            bundle.putString("service_name", serviceName);

            mFirebaseAnalytics.logEvent("Cart_Abandoned_New", bundle);


            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", salon_id);
            payloadBuilder.putAttrString("salon_name", salonName);
            payloadBuilder.putAttrString("cart_id", cart_id);
            payloadBuilder.putAttrString("date", currentDateTime());
            payloadBuilder.putAttrString("service_name", serviceName);
            payloadBuilder.putAttrInt("services_in_cart", services_in_cart);
            MoEHelper.getInstance(context).trackEvent("Cart_Abandoned_New", payloadBuilder);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The category name is lowercased with Locale.ENGLISH, so "SPA" becomes "spa" the same way on
     * any device locale, avoiding locale-specific rules for letters such as I. A null name throws
     * before logEvent, so neither tracker gets the event.
     */
    public void popularCategorySelectedEvent(String userId, String salon_id, String popularCategoryName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("deviceToken", salon_id);
            bundle.putString("popular_category_name", popularCategoryName.toLowerCase(Locale.ENGLISH));
            mFirebaseAnalytics.logEvent(CLICK_POPULAR_CATEGORY, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", salon_id);
            payloadBuilder.putAttrString("popular_category_name",popularCategoryName.toLowerCase(Locale.ENGLISH));

            MoEHelper.getInstance(context).trackEvent(CLICK_POPULAR_CATEGORY, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as popularCategorySelectedEvent: the service name is lowercased with
     * Locale.ENGLISH on both sides, and a null name stops the method before any send.
     */
    public void popularServiceSelectedEvent(String user_id, String salon_id, String popularServiceName) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("deviceToken", salon_id);
            bundle.putString("popular_service_name", popularServiceName.toLowerCase(Locale.ENGLISH));
            mFirebaseAnalytics.logEvent(CLICK_POPULAR_SERVICES, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("deviceToken", salon_id);
            payloadBuilder.putAttrString("popular_service_name", popularServiceName.toLowerCase(Locale.ENGLISH));

            MoEHelper.getInstance(context).trackEvent(CLICK_POPULAR_SERVICES, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bank name is lowercased with Locale.ENGLISH before either send. A null bank_name throws
     * NullPointerException inside the try, so nothing reaches either tracker.
     */
    public void bankOfferSelectedEvent(String user_id, String salon_id, String bank_name) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("deviceToken", salon_id);
            bundle.putString("bank_name", bank_name.toLowerCase(Locale.ENGLISH));
            mFirebaseAnalytics.logEvent(CLICK_BANK, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("deviceToken", salon_id);
            payloadBuilder.putAttrString("bank_name", bank_name.toLowerCase(Locale.ENGLISH));

            MoEHelper.getInstance(context).trackEvent(CLICK_BANK, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-field event under CLICK_BANK_INSTALLMENT, with no timestamp.
     */
    public void bankInstallmentVisitedEvent(String user_id, String salon_id) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("deviceToken", salon_id);
            mFirebaseAnalytics.logEvent(CLICK_BANK_INSTALLMENT, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", user_id);
            payloadBuilder.putAttrString("deviceToken", salon_id);
            MoEHelper.getInstance(context).trackEvent(CLICK_BANK_INSTALLMENT, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The amount argument is sent under wallet_balance as a string on both sides, so it is never
     * parsed and cannot fail on format.
     */
    public void walletClickedEvent(String userId, String salonId, String userName, String amountAddedToWallet) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("username", userName);
            bundle.putString("deviceToken", salonId);
            bundle.putString("wallet_balance", amountAddedToWallet);
            mFirebaseAnalytics.logEvent(CLICK_WALLET, bundle);

            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("username", userName);
            payloadBuilder.putAttrString("deviceToken", salonId);
            payloadBuilder.putAttrString("wallet_balance", amountAddedToWallet);
            MoEHelper.getInstance(context).trackEvent(CLICK_WALLET, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The transaction amount goes under fund_amount and the payment route under payment_method,
     * both as unparsed strings.
     */
    public void fundAddedToWalletEvent(String userId, String salonId, String userName, String transactionAmount, String
            amountPaidVia) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("username", userName);
            bundle.putString("deviceToken", salonId);
            bundle.putString("fund_amount", transactionAmount);
            bundle.putString("payment_method", amountPaidVia);
            mFirebaseAnalytics.logEvent(FUND_ADDED_TO_WALLET, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("username", userName);
            payloadBuilder.putAttrString("deviceToken", salonId);
            payloadBuilder.putAttrString("fund_amount", transactionAmount);
            payloadBuilder.putAttrString("payment_method", amountPaidVia);
            MoEHelper.getInstance(context).trackEvent(FUND_ADDED_TO_WALLET, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The note text is sent whole under note_description to both trackers; this method does not
     * trim or shorten it.
     */
    public void notesAddedEvent(String userId, String notesEditedText) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("note_description", notesEditedText);
            mFirebaseAnalytics.logEvent(NOTES_ADDED, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("note_description", notesEditedText);

            MoEHelper.getInstance(context).trackEvent(NOTES_ADDED, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-field event under CLICK_INSTANT_BOOKING_MERCHANT, with identical keys on both sides.
     */
    public void clickInstantBookingMerchantEvent(String userId, String salonId) {
        try {

            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("deviceToken", salonId);
            mFirebaseAnalytics.logEvent(CLICK_INSTANT_BOOKING_MERCHANT, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", salonId);
            MoEHelper.getInstance(context).trackEvent(CLICK_INSTANT_BOOKING_MERCHANT, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-field event under UPCOMING_APPOINTMENT, with no timestamp.
     */
    public void upcomingAppointmentSeen(String userId, String salonId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("deviceToken", salonId);
            mFirebaseAnalytics.logEvent(UPCOMING_APPOINTMENT, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", salonId);
            MoEHelper.getInstance(context).trackEvent(UPCOMING_APPOINTMENT, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-field event under AWAITING_CONFIRMATION; it has the same shape as
     * upcomingAppointmentSeen and differs only in event name.
     */
    public void pendingAppointmentSeen(String userId, String salonId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("deviceToken", salonId);
            mFirebaseAnalytics.logEvent(AWAITING_CONFIRMATION, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", salonId);
            MoEHelper.getInstance(context).trackEvent(AWAITING_CONFIRMATION, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The location title goes under location_name; both values are sent as strings.
     */
    public void popularLocationSelected(String userId, String locationTitle, String locationId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("deviceToken", locationId);
            bundle.putString("location_name", locationTitle);
            mFirebaseAnalytics.logEvent(POPULAR_LOCATION, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", locationId);
            payloadBuilder.putAttrString("location_name", locationTitle);
            MoEHelper.getInstance(context).trackEvent(POPULAR_LOCATION, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recently-visited click with the salon name and id, under CLICK_RECENTLY_VISITED.
     */
    public void recentlyVisitedSectionClicked(String userId, String salonName, String salonId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("salon_name", salonName);
            bundle.putString("deviceToken", salonId);
            mFirebaseAnalytics.logEvent(CLICK_RECENTLY_VISITED, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", salonId);
            payloadBuilder.putAttrString("salon_name", salonName);
            MoEHelper.getInstance(context).trackEvent(CLICK_RECENTLY_VISITED, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listing page and the search text go under listing_page and search_key, unchanged, with
     * no timestamp.
     */
    public void listingScreenSearched(String userId, String listingPage, String searchText, String salonId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("listing_page", listingPage);
            bundle.putString("search_key", searchText);
            bundle.putString("deviceToken", salonId);
            mFirebaseAnalytics.logEvent(SEARCH_LISTING_PAGE, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", salonId);
            payloadBuilder.putAttrString("listing_page", listingPage);
            payloadBuilder.putAttrString("search_key", searchText);

            MoEHelper.getInstance(context).trackEvent(SEARCH_LISTING_PAGE, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-field event under CLICK_NEAR_ME; like the other two-field senders, only the library
     * calls can throw here.
     */
    public void nearMeScreenSelected(String userId, String salonId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("deviceToken", salonId);
            mFirebaseAnalytics.logEvent(CLICK_NEAR_ME, bundle);
            PayloadBuilder payloadBuilder = new PayloadBuilder();
            payloadBuilder.putAttrString("user_id", userId);
            payloadBuilder.putAttrString("deviceToken", salonId);
            MoEHelper.getInstance(context).trackEvent(CLICK_NEAR_ME, payloadBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
