/*
 * Holds the server result strings for registration and OTP confirmation, one success and one error
 * value for each, as constants.
 */
package com.drasalor.booksalonandspa.api.networkclient;

public interface ResponseCodes {
    public static final String RegisterResultSuccess = "MRP_RESULT_REGISTERSUCCESS";
    public static final String RegisterResultError = "MRP_RESULT_MOBILENOALREADYEXIST";
    public static final String RegisterOTPSuccess = "MRP_RESULT_CONFIRMOTP_SUCCESS";
    public static final String RegisterOTPError = "MRP_RESULT_INVALIDOTP";

}
