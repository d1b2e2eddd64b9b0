/*
 * The static fields last as long as the app process. Nothing here saves them, so after a restart
 * they begin again from the initializers shown, and a value set on one screen is seen on every
 * other until it is reassigned. clearStoreCart restores the initial values of five scheduling
 * fields and leaves all the others as they are.
 */
package com.drasalor.booksalonandspa.utill;

import com.drasalor.booksalonandspa.api.model.profdates.ProfDatePojo;
import com.drasalor.booksalonandspa.api.model.salondetailmodel.Data;
import com.drasalor.booksalonandspa.search.model.FilterModel;

/**
 * App-wide keys, server values and the shared booking state. The final Strings are either
 * Intent/preference keys or values compared with server replies and sent in requests; the
 * non-final fields are process-wide state that screens read and write directly.
 */
public class Constants {

    // Intent extra keys
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String SALON_ID = "salon_id";
    public static final String SALON_NAME = "salon_name";
    public static final String SALON_IMAGE = "salon_image";
    public static final String SALON_DETAIL = "salon_detail";
    public static final String IMAGE_POSITION = "image_position";
    public static final String BRAND_ID = "brand_id";
    public static final String BRAND_TITLE = "brand_title";
    public static final String SELECTED_CART = "selected_cart";
    public static final String CART_DATA = "cart_data";
    public static final String IS_CART_ABANDONED = "is_cart_abandoned";
    public static final String IS_SPOTII = "is_spotii";
    public static final String PAYMENT_METHOD = "payment_method";
    public static final String PACKAGE_DATE = "package_date";
    public static final String PACKAGE_START_TIME = "package_start_time";
    public static final String PACKAGE_END_TIME = "package_end_time";
    public static final String RATING_DATA = "rating_data";
    public static final String APPOINTMENT_ID = "appointment_id";
    public static final String APPOINTMENT_TYPE = "appointment_type";
    public static final String APPOINTMENT_TITLE = "appointment_title";
    public static final String APPOINTMENT_OBJECT = "appointment_object";

    /**
     * Appointment list types; AllPackageActivity sends them as the "type" of
     * v0.1/fetch/specific/appointments, so they are the reply's list keys.
     */
    public static final String APP_TYPE_PACKAGE = "currentPackage";
    public static final String APP_TYPE_EXPIRED = "expiredPackage";
    public static final String APP_TYPE_UPCOMING = "upcomingBooking";
    public static final String APP_TYPE_PENDING = "nonConfirmedBookings";
    public static final String APP_TYPE_HISTORY = "historyBooking";

    public static final int PACKAGE_PURCHASE_SCHEDULE = 1501;

    // Preference keys; LATITUDE_STR/LONGITUDE_STR read the location ChooseLocationScreen saves.
    public static final String PREF_LOCATION_ADDRESS = "PREF_LOCATION_ADDRESS";
    public static final String PREF_LATITUDE = "PREF_LATITUDE";
    public static final String PREF_LONGITUDE = "PREF_LONGITUDE";
    /**
     * An alias of PREF_LATITUDE, not a separate key, so both names read and write the same
     * preference entry. LONGITUDE_STR shares PREF_LONGITUDE in the same way.
     */
    public static final String LATITUDE_STR = PREF_LATITUDE;
    public static final String LONGITUDE_STR = PREF_LONGITUDE;
    public static final String PREF_FETCH_FRESH_LOC = "PREF_FETCH_FRESH_LOC";
    public static final String PREF_LOC_ACCESS_DENIED = "PREF_LOC_ACCESS_DENIED";
    public static final String SAVE_CARD_TOKEN = "save_card_token";
    public static final String LAST_SERVICE_TYPE = "lastServiceType";

    // Request and reply keys and values
    public static final String OTP = "otp";
    /**
     * The short "lat" and "lng" keys are used for requests and replies and differ from the PREF_
     * keys, so a value saved under one is not found under the other.
     */
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lng";
    public static final String HOME_SERVICE_PRICE = "homeserviceprice";
    public static final String TOTAL_PRICE = "totalPrice";
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String SALON = "Salon";
    public static final String EXTRA_LONG = "ExtraLong";
    public static final String EXPRESS_BOOKING_TYPE = "Express Booking";
    public static final String CUSTOM_BOOKING_TYPE = "Custom Booking";
    public static final String EVENT_TYPE_NO = "EVENT_NO";

    /** Slot hold time of a booking session: 10 minutes. */
    public static final long TIMER_DURATION = 10 * 60 * 1000L;

    public enum OFFER_APPLY {
        NO_OFFER
    }

    // Shared state
    public static double lat = 0.0;
    public static double lng = 0.0;
    /**
     * Null until a screen stores a cart, and clearStoreCart leaves it in place.
     */
    public static FilterModel cartModel = null;
    public static Data SALON_OBJECT = null;
    /**
     * An empty string, not null, until a booking id is assigned.
     */
    public static String BOOKING_ID = "";
    public static String minHomePrice = "";
    public static boolean atHome = false;
    public static boolean diamond = false;
    public static boolean isSalonDiamong = false;
    public static boolean isAppOpen = false;
    public static boolean isFromMe = false;
    public static boolean isTimerPause = false;
    public static boolean addMoreService = false;
    public static boolean refreshCart = false;
    public static boolean selectedTypeCash = false;
    public static boolean isGiftCardApply = false;
    public static boolean isPromoApply = false;
    public static boolean offerNoApply = false;
    public static boolean modifyOfferNoApply = false;
    public static boolean serviceOfferApply = false;
    public static boolean isModifyAmount = false;
    public static boolean IS_REFRESH = false;
    public static boolean IS_SERVICE_DELETE = false;
    public static boolean IS_SERVICE_REMOVE = false;
    public static boolean IS_TEMP_PAY_TYPE = false;
    public static boolean MIDIFY_REFRESH = false;
    public static boolean BLOCK_DATE = false;
    public static boolean MODIFY_BLOCK_DATE = false;
    /**
     * These amounts start at 0.0 and change only when a screen assigns them, since nothing here
     * resets them.
     */
    public static double promoCardAmount = 0.0;
    public static double gistCardAmount = 0.0;
    public static double modifyAmount = 0.0;
    public static double ProfPrice = 0.0;
    /**
     * clearStoreCart resets ProfPrice, SERVICE_COUNT, BLOCK_DATE and blockedSelectedDate but not
     * their modify counterparts (modifyProfPrice, MODIFY_SERVICE_COUNT, MODIFY_BLOCK_DATE,
     * MODIFY_SELECTED_DATE), which keep their values until set again.
     */
    public static double modifyProfPrice = 0.0;
    public static int SERVICE_COUNT = 0;
    public static int MODIFY_SERVICE_COUNT = 0;
    /**
     * Null means no date has been chosen, and clearStoreCart sets it back to null together with
     * BLOCK_DATE.
     */
    public static String blockedSelectedDate = null;
    public static String MODIFY_SELECTED_DATE = null;
    /**
     * Null until a date reply is stored and again after clearStoreCart, so readers must check for
     * null.
     */
    public static ProfDatePojo resPojodate = null;

    /**
     * Clears the scheduling state kept for the cart being booked: blocked date, chosen date
     * response, professional price and service count. The cart itself (cartModel) stays.
     */
    public static void clearStoreCart() {
        // Each assignment restores the field's declared initial value, so after this call these
        // five fields look as they did at process start.
        BLOCK_DATE = false;
        blockedSelectedDate = null;
        resPojodate = null;
        ProfPrice = 0.0;
        SERVICE_COUNT = 0;
    }
}
