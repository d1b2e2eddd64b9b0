/*
 * Shared string keys under which values are stored and read through PreferenceModel, such as the
 * push token (FIREBASETOKEN) and the cached login reply JSON (LOGINRES).
 */
package com.drasalor.booksalonandspa.prefs;

public interface PrefKey {
    String FIREBASETOKEN = "token";
    String CART_TIMER = "cart_timer";
    String CART_START_TIMER = "cart_start_time";
    String CART_END_TIMER = "cart_end_time";
    String USERID = "userid";
    String TRUCODE = "trucode";
    String SHOWALL = "showall";
    String PROFILENAME = "profilename";
    String PROFILEIMAGE = "profileimage";
    String PROFILEPHONE = "profilephone";
    String QUICKTOUR = "quicktour";
    String LAST_ADDED_SERVICE_TYPE = "lastAddedServiceType";
    public static final String PREF_KEY_WALLET_BALANCE = "wallet_balance";
    String LOGINRES = "loginres";
}
