/*
 * Holds relative request paths as constants, each a service file name followed by an operation
 * name. None includes a host, so a base address has to be prefixed before a request is sent.
 */
package com.drasalor.booksalonandspa.api.networkclient;

public class EndPoints {
    /**
     * Paths for the sign-in service: login, forgot, register, otp, profile update, device
     * registration and profile fetch.
     */
    public static final String login = "signin.svc/tp_login_ps";
    public static final String forgot = "signin.svc/tp_forgotpwd_ps";
    public static final String register = "signin.svc/tp_reg_ps";
    public static final String otp = "signin.svc/mrp_cotp_ps";
    public static final String setprofile = "signin.svc/tp_userupdate_ps";
    public static final String registerdevice = "signin.svc/tp_regdevice_ps";
    public static final String profile = "signin.svc/tp_getuserprofile_ps";

    /**
     * Paths for the datasync, general and report services.
     */
    public static final String labreportlist = "datasync.svc/reports";
    public static final String lablist = "datasync.svc/conn";
    public static final String labreportlistr = "datasync.svc/reports_r";
    public static final String labreportlista = "datasync.svc/reports_a";
    public static final String faq = "general.svc/mrp_faq_ps";
    public static final String approval = "report.svc/rep_action";

}
