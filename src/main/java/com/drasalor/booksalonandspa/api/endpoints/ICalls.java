/*
 * Declares the app's HTTP calls for Retrofit, which generates the implementation at runtime. Most
 * methods POST to a fixed relative path from RetroEndPoints, take a prebuilt RequestBody and
 * return the raw ResponseBody inside a Call, so each caller builds its own payload, runs the Call
 * with execute or enqueue, and parses the body itself. Relative paths resolve against the base URL
 * given to the Retrofit builder, which therefore has to end with a slash. Three methods take their
 * address as a @Url argument instead, and one uploads a multipart file.
 */
package com.drasalor.booksalonandspa.api.endpoints;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ICalls {


	/**
	 * Posts to the SEND_REGISTER_OTP path; the method name and the constant name differ, so trace
	 * this flow by the constant.
	 */
	@POST(RetroEndPoints.SEND_REGISTER_OTP)
	Call<ResponseBody> getLoginOTPApi(@Body RequestBody data);

	@POST(RetroEndPoints.VERSION)
	Call<ResponseBody> version(@Body RequestBody data);

	@POST(RetroEndPoints.PLATFORM)
	Call<ResponseBody> platform(@Body RequestBody data);

	/**
	 * getHomeData posts to the unversioned home path and getNewHomeData to the one under the v0.2
	 * prefix.
	 */
	@POST(RetroEndPoints.HOMEAPI)
	Call<ResponseBody> getHomeData(@Body RequestBody data);

	@POST(RetroEndPoints.HOMENEWAPI)
	Call<ResponseBody> getNewHomeData(@Body RequestBody data);

	@POST(RetroEndPoints.SALONLISTAPI)
	Call<ResponseBody> getSalonData(@Body RequestBody data);

	@POST(RetroEndPoints.BRAND_SALONLISTAPI)
	Call<ResponseBody> getBrandSalonData(@Body RequestBody data);

	@POST(RetroEndPoints.SALONDETAILAPI)
	Call<ResponseBody> getSalonDetailData(@Body RequestBody data);

	@POST(RetroEndPoints.SALON_SPA_CLINIC_LIST)
	Call<ResponseBody> getSalonSpaClinicData(@Body RequestBody data);

	@POST(RetroEndPoints.APPOINTMENTLISTAPI)
	Call<ResponseBody> getAppointmentData(@Body RequestBody data);

	@POST(RetroEndPoints.APPOINTMENT_TYPE_API)
	Call<ResponseBody> getSpecificAppointmentData(@Body RequestBody data);

	@POST(RetroEndPoints.APPOINTMENTDetails)
	Call<ResponseBody> getAppointmentDetail(@Body RequestBody data);

	@POST(RetroEndPoints.SERVICEGROUP)
	Call<ResponseBody> getServices(@Body RequestBody data);


	@POST(RetroEndPoints.SALONSERVICEAPI)
	Call<ResponseBody> getSalonServicesData(@Body RequestBody data);

	@POST(RetroEndPoints.SALONSERVICEProfessionalAPI)
	Call<ResponseBody> getServiceProfesional(@Body RequestBody data);

	@POST(RetroEndPoints.PACKAGE_DETAIL)
	Call<ResponseBody> getPackageDetail(@Body RequestBody data);

	@POST(RetroEndPoints.OFFERS)
	Call<ResponseBody> getOffers(@Body RequestBody data);

	@POST(RetroEndPoints.SALONSERVICEPRICEAPI)
	Call<ResponseBody> getServicePrices(@Body RequestBody data);

	@POST(RetroEndPoints.LOGIN)
	Call<ResponseBody> login(@Body RequestBody data);

	@POST(RetroEndPoints.REGISTER)
	Call<ResponseBody> register(@Body RequestBody data);


	@POST(RetroEndPoints.GETPROFILE)
	Call<ResponseBody> getProfile(@Body RequestBody data);

	@POST(RetroEndPoints.UPDATEPROFILE)
	Call<ResponseBody> updateprofile(@Body RequestBody data);

	@POST(RetroEndPoints.WEEKLYDATES)
	Call<ResponseBody> getWeeklyDate(@Body RequestBody data);

	@POST(RetroEndPoints.ADDBOOKMARKS)
	Call<ResponseBody> addBookmark(@Body RequestBody data);

	@POST(RetroEndPoints.REMOVEBOOKMARKS)
	Call<ResponseBody> removeBookmark(@Body RequestBody data);

	@POST(RetroEndPoints.ADDRECENTSEARCH)
	Call<ResponseBody> addRecentSearch(@Body RequestBody data);

	@POST(RetroEndPoints.BUY_PACKAGE)
	Call<ResponseBody> buyPackage(@Body RequestBody data);


	@POST(RetroEndPoints.UPDATE_PACKAGE_BUY)
	Call<ResponseBody> commitPackage(@Body RequestBody data);

	@POST(RetroEndPoints.BLOCKSLOT)
	Call<ResponseBody> blockSlots(@Body RequestBody data);

	@POST(RetroEndPoints.DELETESLOT)
	Call<ResponseBody> deleteSlots(@Body RequestBody data);

	@POST(RetroEndPoints.REMOVE_SLOT)
	Call<ResponseBody> removeSlots(@Body RequestBody data);

	@POST(RetroEndPoints.BOOKING)
	Call<ResponseBody> booking(@Body RequestBody data);


	@POST(RetroEndPoints.HOMESERVICEBOOKING)
	Call<ResponseBody> homebooking(@Body RequestBody data);

	@POST(RetroEndPoints.GETRECENTSEARCH)
	Call<ResponseBody> getRecentSearch(@Body RequestBody data);

	@POST(RetroEndPoints.COMMITBOOKING)
	Call<ResponseBody> commitbooking(@Body RequestBody data);

	@POST(RetroEndPoints.MODIFYBOOKINGNEW)
	Call<ResponseBody> modifybookingNew(@Body RequestBody data);

	@POST(RetroEndPoints.CANCELBOOKING)
	Call<ResponseBody> cancelbooking(@Body RequestBody data);

	@POST(RetroEndPoints.PROFDATE)
	Call<ResponseBody> getProfesionaldate(@Body RequestBody data);

	@POST(RetroEndPoints.PROFTIME)
	Call<ResponseBody> getProfesionaltime(@Body RequestBody data);

	/**
	 * getbookmarks posts to ADDBOOKMARK ("bookmarks") while addBookmark uses ADDBOOKMARKS; the two
	 * constants differ only by a final S.
	 */
	@POST(RetroEndPoints.ADDBOOKMARK)
	Call<ResponseBody> getbookmarks(@Body RequestBody data);

	@POST(RetroEndPoints.SEARCHSALON)
	Call<ResponseBody> searchsalon(@Body RequestBody data);

	@Multipart
	@POST(RetroEndPoints.UPLOADPIC)
	Call<ResponseBody> upload(@Query("userId") String userId, @Part MultipartBody.Part file);

	@POST(RetroEndPoints.PROMOCODE)
	Call<ResponseBody> checkPromocode(@Body RequestBody data);

	/**
	 * Package promo codes and package gift codes are checked on their own paths, apart from those
	 * used by checkPromocode and isGiftCodeValid.
	 */
	@POST(RetroEndPoints.IS_PACKAGE_PROMO_CODE_EXIST)
	Call<ResponseBody> checkPackagePromocode(@Body RequestBody data);

	@POST(RetroEndPoints.CHECK_IF_FIRST_VISIT)
	Call<ResponseBody> checkIfUserIsVisitingForFirstTime(@Body RequestBody data);

	@POST(RetroEndPoints.UPDATE_IF_FIRST_VISIT)
	Call<ResponseBody> updateIfUserIsVisitingForFirstTime(@Body RequestBody data);

	@POST(RetroEndPoints.DIAMON_MEMBER_REQ)
	Call<ResponseBody> diamondRequest(@Body RequestBody data);

	@POST(RetroEndPoints.ADDADDRESS)
	Call<ResponseBody> addAddress(@Body RequestBody data);

	@POST(RetroEndPoints.UPDATEADDRESS)
	Call<ResponseBody> updateAddress(@Body RequestBody data);

	@POST(RetroEndPoints.REMOVE_USER_ADDRESS)
	Call<ResponseBody> removeAddress(@Body RequestBody data);

	/**
	 * deleteProfTemp posts to DELETEProfessionalTEMP, a path separate from the DELETESLOT and
	 * REMOVE_SLOT paths used by deleteSlots and removeSlots.
	 */
	@POST(RetroEndPoints.DELETEProfessionalTEMP)
	Call<ResponseBody> deleteProfTemp(@Body RequestBody data);

	@POST(RetroEndPoints.IS_GIFT_CODE_EXIST)
	Call<ResponseBody> isGiftCodeValid(@Body RequestBody data);

	@POST(RetroEndPoints.IS_PACKAGE_GIFT_CODE_EXIST)
	Call<ResponseBody> isPackageGiftCodeValid(@Body RequestBody data);

	@GET
	Call<ResponseBody> getCurrentLocation(@Url String url);

	@POST(RetroEndPoints.UPDATE_GIFT_CODE_STATUS)
	Call<ResponseBody> updateGiftCodeStatus(@Body RequestBody data);

	@POST(RetroEndPoints.PACKAGE_OFFERS)
	Call<ResponseBody> getPackageOffer(@Body RequestBody data);

	@POST(RetroEndPoints.USER_ACTIVITY)
	Call<ResponseBody> userActivity(@Body RequestBody data);

	@POST(RetroEndPoints.ADDITIONAL_NOTE)
	Call<ResponseBody> saveAdditionalNote(@Body RequestBody data);

	@POST(RetroEndPoints.BANNER_SALON_API)
	Call<ResponseBody> getBannerDetail(@Body RequestBody data);

	@POST(RetroEndPoints.SUBMIT_RATING_API)
	Call<ResponseBody> submitRating(@Body RequestBody data);

	@POST(RetroEndPoints.IS_RATING_EXIST_API)
	Call<ResponseBody> isRatingExist(@Body RequestBody data);

	@POST(RetroEndPoints.WALLET_BALANCE)
	Call<ResponseBody> getWalletBalance(@Body RequestBody data);

	@POST(RetroEndPoints.WALLET_TRANSACTIONS)
	Call<ResponseBody> getWalletTransactions(@Body RequestBody data);

	@POST(RetroEndPoints.GET_PROMO_CODE)
	Call<ResponseBody> getPromoCode(@Body RequestBody data);

	/**
	 * Posts a body to whatever url the caller passes, resolved the same way as the annotated
	 * paths; a RetroEndPoints constant such as CART can be passed as that url.
	 */
	@POST
	Call<ResponseBody> getGeneric(@Url String url, @Body RequestBody data);

	/**
	 * bugDiamondMembership posts to USER_DIAMOND_MEMBER, while diamondRequest above uses the
	 * separate DIAMON_MEMBER_REQ path.
	 */
	@POST(RetroEndPoints.USER_DIAMOND_MEMBER)
	Call<ResponseBody> bugDiamondMembership(@Body RequestBody data);

	@POST(RetroEndPoints.TOKEN)
	Call<ResponseBody> token(@Body RequestBody data);

	@POST(RetroEndPoints.GET_SPOTTI_DETAIL)
	Call<ResponseBody> getSpottiDetail(@Body RequestBody data);

	@POST(RetroEndPoints.PROMOCODE_MERCHANT)
	Call<ResponseBody> getBankOfferMerchant(@Body RequestBody data);

    /**
     * Like getCurrentLocation, this GET takes its whole address from the caller, so no
     * RetroEndPoints path is fixed for it.
     */
    @GET
    Call<ResponseBody> getSavedCard(@Url String url);

	@POST(RetroEndPoints.POPULAR_SERVICE_MERCHANT)
	Call<ResponseBody> getPopularServiceMerchant(@Body RequestBody data);
}
