/*
 * Sends the app's backend requests and reports each outcome to the single IHttpresponse listener
 * given to the constructor. Each method builds an ICalls service from ApiClient, wraps its input
 * (usually a JSON string) as the request and enqueues it. Later it calls httpResponse with a key
 * naming the call plus the text that came back. Since all methods share that listener, the key is
 * what tells results apart, and results arrive in completion order, not call order. Success mostly
 * needs HTTP 200 and a JSON status of 200. Failures arrive as markers such as an empty string,
 * fail or RetroEndPoints constants, and which marker, or whether any callback fires at all, varies
 * by method.
 */
package com.drasalor.booksalonandspa.api.networkclient;

import android.util.Log;

import com.drasalor.booksalonandspa.api.endpoints.ICalls;
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HTTPRequests extends EndPoints {
    /**
     * The only destination for results from this instance. It is set once by the constructor and
     * read later inside the Retrofit callbacks, after the request methods have already returned. A
     * null listener makes each report throw.
     */
    IHttpresponse httpresponse;

    /**
     * Stores the listener; no request is sent until a request method is called. One instance can
     * have many calls in flight at once, all reporting to this listener.
     */
    public HTTPRequests(IHttpresponse httpresponse) {
        this.httpresponse = httpresponse;
    }

    /**
     * Sends jsonRequest as the JSON request body to the base address plus apiName, and reports
     * under apiName itself. Success means HTTP 200 with a body, and that body is passed on as text
     * without parsing. Every other outcome reports an empty string, so callers cannot tell these
     * cases apart: a non-200 code, a read error, a transport failure or a setup exception.
     */
    public void callAPI(String TAG, String jsonRequest, String apiName) {
        // The outer try covers only building and enqueueing; the callbacks run after callAPI has
        // returned and so need their own try blocks.
        try {
            // Logs the whole request body at warn level under the caller's TAG as the first step,
            // so the payload is recorded even when building the call then fails.
            Log.w(TAG, jsonRequest);
            // A new service is created for each call from the plain getClient overload; saveCard
            // and callAPIWithHeader use the overload that takes a user token instead.
            ICalls service = ApiClient.getClient().create(ICalls.class);
            // The media type names charset utf-8, so OkHttp encodes the JSON string as UTF-8 and
            // sends it labelled application/json.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest);
            // The full URL is plain string concatenation with no separator added: for apiName
            // v0.1/remove/cart the request goes to ApiClient.BASE_URL immediately followed by
            // v0.1/remove/cart.
            Call<ResponseBody> call = service.getGeneric(ApiClient.BASE_URL + apiName, requestBody);
            // enqueue returns at once; one of onResponse or onFailure runs later, once the
            // exchange finishes or fails.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Any HTTP code other than 200, including other 2xx codes such as 201 or
                        // 204, goes to the empty-string branch. The body null check keeps a
                        // missing body there too instead of throwing.
                        if (response.code() == 200 && response.body() != null) {
                            // The match ignores case but is otherwise exact, so V0.1/REMOVE/CART
                            // triggers it while a path with a leading slash or an added query
                            // string does not.
                            if(apiName.equalsIgnoreCase("v0.1/remove/cart")){
                                // Runs on the shared CartConstant.INSTANCE before the listener is
                                // called, so whatever emptyCart changes is already in place when
                                // the listener reacts to the remove-cart reply.
                                CartConstant.INSTANCE.emptyCart();
                            }
                            // string() reads the whole body into memory and consumes it, so it can
                            // be read only once. An IO error while reading lands in the catch
                            // below and is reported as an empty string.
                            httpresponse.httpResponse(apiName, response.body().string());
                        } else {
                            // The error body that Retrofit keeps for non-2xx replies is never
                            // read, so any server message in it is dropped.
                            httpresponse.httpResponse(apiName, "");
                        }
                    } catch (Exception e) {
                        // This catch also covers an exception thrown by the listener during the
                        // success call, so such a listener is called a second time under the same
                        // key with an empty string.
                        httpresponse.httpResponse(apiName, "");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached when no HTTP response arrived, such as no connection, a timeout or a
                    // cancelled call; there is no status code to inspect here.
                    httpresponse.httpResponse(apiName, "");
                }
            });
        } catch (Exception e) {
            // Exceptions while creating the service, body or call are reported synchronously, so
            // the listener can run on the caller's thread before callAPI returns.
            httpresponse.httpResponse(apiName, "");
        }
    }

    /**
     * Posts jsonRequest to ApiClient.BASE_URL plus apiName like callAPI, but through the client
     * built from userToken, with no request logging and no cart step. Results report under
     * apiName: the unparsed body for HTTP 200 with a body. An empty string covers a non-200 code,
     * a read error, a listener exception, a transport failure and a setup exception alike.
     */
    public void saveCard(String TAG, String jsonRequest, String apiName,String userToken) {
        try {
            // Uses the getClient overload that takes userToken; how the token is applied is
            // decided inside ApiClient.
            ICalls service = ApiClient.getClient(userToken).create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest);
            Call<ResponseBody> call = service.getGeneric(ApiClient.BASE_URL + apiName, requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        if (response.code() == 200 && response.body() != null) {
                            // The body is passed on as text without parsing, so any status field
                            // inside it must be checked by the listener.
                            httpresponse.httpResponse(apiName, response.body().string());
                        } else {
                            httpresponse.httpResponse(apiName, "");
                        }
                    } catch (Exception e) {
                        httpresponse.httpResponse(apiName, "");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure is reported the same way as a non-200 code, as an empty
                    // string, so the listener cannot tell them apart.
                    httpresponse.httpResponse(apiName, "");
                }
            });
        } catch (Exception e) {
            // Setup failures report synchronously, before saveCard returns.
            httpresponse.httpResponse(apiName, "");
        }
    }

    /**
     * Requests ApiClient.BASE_URL plus apiName through getSavedCard with no request body, using
     * the client built from userToken. Outcomes mirror saveCard: the raw body under apiName for
     * HTTP 200 with a body. An empty string under apiName covers any other code, a read error, a
     * listener exception, a transport failure or a setup exception.
     */
    public void callAPIWithHeader(String TAG, String apiName,String userToken) {
        try {

            ICalls service = ApiClient.getClient(userToken).create(ICalls.class);
            // Only the full URL is passed; the HTTP method and any annotations for getSavedCard
            // are declared on ICalls.
            Call<ResponseBody> call = service.getSavedCard(ApiClient.BASE_URL + apiName);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        if (response.code() == 200 && response.body() != null) {
                            httpresponse.httpResponse(apiName, response.body().string());
                        } else {
                            httpresponse.httpResponse(apiName, "");
                        }
                    } catch (Exception e) {
                        httpresponse.httpResponse(apiName, "");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse(apiName, "");
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse(apiName, "");
        }
    }

    /**
     * Posts jsonReq through getNewHomeData and reports under the fixed key v0.2/home. The body
     * reaches the listener only when HTTP is 200 and the body is a non-empty JSON object whose
     * status is 200. A transport failure or setup exception reports RetroEndPoints.ERROR. A
     * non-200 code, an empty body, any other status, a parse error or a listener exception only
     * produce a log line, so no callback arrives in those cases.
     */
    public void getNewHomeData(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getNewHomeData(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Starting empty lets every HTTP code other than 200 skip reading the body
                        // and fall through the length check below without parsing.
                        String strResponse = "";
                        // Only the code is tested; body() is read without a null check, and any
                        // exception from that read is handled by the catch at the end of
                        // onResponse.
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        // Empty here means either a non-200 code or a 200 with an empty body; both
                        // skip the JSON step.
                        if (strResponse.length() > 0) {
                            // JSONObject throws when the text is not a JSON object, for example an
                            // HTML error page or a top-level array, which sends control to the
                            // catch.
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            // getInt accepts a number or a numeric string, so 200 and "200" both
                            // pass, while a missing or non-numeric status throws into the catch.
                            // For a reply of {"status":401} neither path reports, so the listener
                            // hears nothing.
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.2/home", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        // Only logs: a parse error, a read error or an exception from the listener
                        // itself ends here without any callback.
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures report RetroEndPoints.ERROR under the same key the
                    // success path uses, then log the call's description.
                    httpresponse.httpResponse("v0.2/home", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            // Setup exceptions report synchronously, on the caller's thread, before getNewHomeData
            // returns.
            httpresponse.httpResponse("v0.2/home", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getBannerDetail and passes the body on only for HTTP 200 with a
     * non-empty JSON body whose status is 200. Transport and setup failures report an empty
     * string, not the ERROR constant most methods here use. Other outcomes, including parse errors
     * and non-200 statuses, produce only a log line.
     */
    public void getBannerSalon(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getBannerDetail(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/banners/salons ", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed exchange reports an empty string here; a listener expecting
                    // RetroEndPoints.ERROR, as getNewHomeData sends, will not receive it for this
                    // call.
                    httpresponse.httpResponse("v0.1/banners/salons ", "");
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/banners/salons ", "");
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getSalonData and tags the reply with allsaloons and categoryId joined
     * by a comma; categoryId does not enter the request and only builds the key. Status 200
     * delivers the body. An empty body (which includes every non-200 HTTP code) or an exception
     * inside onResponse delivers RetroEndPoints.ERROR. A non-empty body whose status is not 200
     * delivers nothing.
     */
    public void getSalonData(final String TAG, final String jsonReq, final String categoryId) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getSalonData(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";

                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                // For categoryId 7 the key is allsaloons,7, so replies for several
                                // categories in flight at once stay distinguishable; a null
                                // categoryId gives allsaloons,null.
                                httpresponse.httpResponse("allsaloons," + categoryId, strResponse);
                            }
                        } else {
                            // This else belongs to the length check, so it fires for a non-200
                            // HTTP code as well as an empty 200 body; a parsed reply with another
                            // status still gets no callback.
                            httpresponse.httpResponse("allsaloons," + categoryId, RetroEndPoints.ERROR);
                        }
                    } catch (Exception e) {
                        // Parse errors and listener exceptions both land here, so a listener that
                        // throws on the success call then hears ERROR under the same key.
                        httpresponse.httpResponse("allsaloons," + categoryId, RetroEndPoints.ERROR);
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("allsaloons", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("allsaloons", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Same flow as getSalonData but through getSalonSpaClinicData, with keys built from
     * v0.1/salon/spa/clinics, a comma and categoryId. The body arrives for status 200.
     * RetroEndPoints.ERROR arrives for an empty body, a non-200 HTTP code or an exception in
     * onResponse. Nothing arrives for a parsed reply whose status differs from 200.
     */
    public void getSalonSpaClinicData(final String TAG, final String jsonReq, final String categoryId) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getSalonSpaClinicData(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";

                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                // Example: categoryId 12 yields the key v0.1/salon/spa/clinics,12
                                // for both the success and the ERROR reports made in onResponse.
                                httpresponse.httpResponse("v0.1/salon/spa/clinics," + categoryId, strResponse);
                            }
                        } else {
                            httpresponse.httpResponse("v0.1/salon/spa/clinics," + categoryId, RetroEndPoints.ERROR);
                        }
                    } catch (Exception e) {
                        httpresponse.httpResponse("v0.1/salon/spa/clinics," + categoryId, RetroEndPoints.ERROR);
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/salon/spa/clinics", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/salon/spa/clinics", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getPopularServiceMerchant and reports inside onResponse under
     * v0.1/pupular/service/merchants joined to categoryId by a comma. Status 200 passes the body.
     * An empty body, a non-200 HTTP code or any exception in onResponse reports
     * RetroEndPoints.ERROR. A non-empty reply with another status reports nothing.
     */
    public void getPopularServiceMerchant(final String TAG, final String jsonReq, final String categoryId) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getPopularServiceMerchant(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";

                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                // Listeners must match this key text exactly as written; with
                                // categoryId 4 it reads v0.1/pupular/service/merchants,4.
                                httpresponse.httpResponse("v0.1/pupular/service/merchants," + categoryId, strResponse);
                            }
                        } else {
                            httpresponse.httpResponse("v0.1/pupular/service/merchants," + categoryId, RetroEndPoints.ERROR);
                        }
                    } catch (Exception e) {
                        httpresponse.httpResponse("v0.1/pupular/service/merchants," + categoryId, RetroEndPoints.ERROR);
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/pupular/service/merchants", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/pupular/service/merchants", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getBankOfferMerchant and reports in onResponse under
     * v0.1/bank/promocode/merchants plus a comma and categoryId. Outcomes follow getSalonData: the
     * body for status 200, and RetroEndPoints.ERROR for an empty body, a non-200 HTTP code or an
     * exception. A parsed reply with another status gets no callback.
     */
    public void getPromoCodeMerchant(final String TAG, final String jsonReq, final String categoryId) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            // The key reported below is a fixed literal, independent of the ICalls method used
            // here, so renaming one does not change the other.
            Call<ResponseBody> call = service.getBankOfferMerchant(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";

                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/bank/promocode/merchants," + categoryId, strResponse);
                            }
                        } else {
                            httpresponse.httpResponse("v0.1/bank/promocode/merchants," + categoryId, RetroEndPoints.ERROR);
                        }
                    } catch (Exception e) {
                        httpresponse.httpResponse("v0.1/bank/promocode/merchants," + categoryId, RetroEndPoints.ERROR);
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/bank/promocode/merchants", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/bank/promocode/merchants", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getBrandSalonData and reports under brandsaloons. Only HTTP 200 with a
     * non-empty JSON body whose status is 200 reaches the listener with the body, and a transport
     * or setup failure reports RetroEndPoints.ERROR. Every other outcome is only logged.
     */
    public void getBrandSalonData(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getBrandSalonData(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("brandsaloons", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("brandsaloons", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("brandsaloons", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Sends the caller's url through getCurrentLocation with no request body and reports under
     * that same url as key, so each distinct url forms its own key. Success needs HTTP 200 and a
     * JSON status string equal to Ok in any letter case. A transport or setup failure reports
     * RetroEndPoints.ERROR, and any other outcome is only logged.
     */
    public void getCurrentLocation(final String TAG, final String url) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            // The url is passed whole; unlike callAPI nothing is prepended from ApiClient.BASE_URL
            // here.
            Call<ResponseBody> call = service.getCurrentLocation(url);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            // Status is read with getString and compared ignoring case, so OK and
                            // ok succeed too; a reply such as {"status":"NONE"} fails the test and
                            // no callback fires.
                            if (jobjresponse.getString("status").equalsIgnoreCase("Ok")) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse(url, strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The failure report uses the url key as well, so the listener can match it
                    // against the request it made.
                    httpresponse.httpResponse(url, RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse(url, RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through searchsalon and reports under searchsaloonprofessionalservices. The
     * body is delivered only for HTTP 200 with a JSON status of 200, and transport and setup
     * failures deliver RetroEndPoints.ERROR. A non-200 code, an empty body, another status or a
     * parse error produce only a log line.
     */
    public void searchSalon(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.searchsalon(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("searchsaloonprofessionalservices", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("searchsaloonprofessionalservices", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("searchsaloonprofessionalservices", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getSalonServicesData and reports under saloonservices, with the body
     * on a JSON status of 200 and RetroEndPoints.ERROR on a transport or setup failure. Non-200
     * HTTP codes, empty bodies, other statuses and parse errors are logged without a callback, so
     * a screen awaiting this key gets no signal for them.
     */
    public void getSalonServicesData(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getSalonServicesData(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("saloonservices", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("saloonservices", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("saloonservices", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getSalonDetailData and reports under v0.1/salon/details. Unlike most
     * methods here, a non-empty JSON reply whose status is not 200 still reaches the listener, as
     * RetroEndPoints.BAD_REQUEST. Transport and setup failures report RetroEndPoints.ERROR; a
     * non-200 HTTP code, an empty body or a parse error is only logged.
     */
    public void getSalonDetailData(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getSalonDetailData(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/salon/details", strResponse);
                            } else {
                                // Example: {"status":404,"message":"x"} reports BAD_REQUEST, while
                                // an HTTP 404 leaves the body unread and produces no callback at
                                // all.
                                httpresponse.httpResponse("v0.1/salon/details", RetroEndPoints.BAD_REQUEST);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/salon/details", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/salon/details", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getServicePrices and reports under saloonservicedetails. The body
     * arrives for a JSON status of 200 and RetroEndPoints.ERROR for a transport or setup failure.
     * Nothing arrives for a non-200 HTTP code, an empty body, another status or a parse error.
     */
    public void getSalonserviePrice(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getServicePrices(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("saloonservicedetails", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("saloonservicedetails", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("saloonservicedetails", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getServiceProfesional and reports under v0.1/salon/professionals,
     * following the same outcome rules as getSalonServicesData. That means the body on a JSON
     * status of 200, RetroEndPoints.ERROR on a transport or setup failure, and otherwise only a
     * log line.
     */
    public void getSalonProfessional(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getServiceProfesional(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/salon/professionals", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/salon/professionals", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/salon/professionals", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through submitRating and reports under feedbacks. A JSON status of 200
     * delivers the body, and a transport or setup failure delivers RetroEndPoints.ERROR. Another
     * status, a non-200 HTTP code or an unparsable body is only logged.
     */
    public void submitRating(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.submitRating(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("feedbacks", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("feedbacks", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("feedbacks", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through isRatingExist and reports under feedbackcheck. The body is delivered
     * for a JSON status of 200 and RetroEndPoints.ERROR for a transport or setup failure. The
     * listener must read the body for the answer, since this method checks only the status field.
     */
    public void isRatingExist(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.isRatingExist(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("feedbackcheck", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("feedbackcheck", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("feedbackcheck", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through diamondRequest and reports under diamondmemberrequests. It is the only
     * method here that accepts a JSON status of 201 as well as 200. Transport and setup failures
     * report RetroEndPoints.ERROR; other statuses, non-200 HTTP codes and parse errors are only
     * logged.
     */
    public void diamondRequesr(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.diamondRequest(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            // Example: {"status":201} passes the body on, while {"status":409} is
                            // dropped with no callback. HTTP itself must still be 200, so a real
                            // HTTP 201 never reaches this test.
                            if (jobjresponse.getInt("status") == 200 || jobjresponse.getInt("status") == 201) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("diamondmemberrequests", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("diamondmemberrequests", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("diamondmemberrequests", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through bugDiamondMembership and reports under userdiamonmember. Only a JSON
     * status of 200 reaches the listener with the body, unlike diamondRequesr, which also takes
     * 201. Transport or setup failures report RetroEndPoints.ERROR.
     */
    public void bugDiamondMemberShip(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.bugDiamondMembership(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("userdiamonmember", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("userdiamonmember", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("userdiamonmember", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through deleteProfTemp and reports under removeprofessionaltempbookings. The
     * body goes out for a JSON status of 200 and RetroEndPoints.ERROR for a transport or setup
     * failure. A non-200 HTTP code, an empty body, another status or a parse error gets only a log
     * line.
     */
    public void deleteTempBooking(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.deleteProfTemp(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("removeprofessionaltempbookings", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("removeprofessionaltempbookings", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("removeprofessionaltempbookings", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getProfesionaldate and reports under v0.1/express/booking/dates. The
     * body arrives when the JSON status is 200, and RetroEndPoints.ERROR when the exchange or
     * setup fails. The remaining cases are logged with no callback.
     */
    public void getProfessionalDate(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getProfesionaldate(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/express/booking/dates", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/express/booking/dates", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/express/booking/dates", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getOffers and passes the result on without parsing under
     * checksalonoffers: the body for HTTP 200, an empty string for any other code, both logged
     * first. The listener therefore receives an empty string for rejections and must check any
     * status inside a non-empty body. A read error or listener exception is only logged; transport
     * and setup failures report RetroEndPoints.ERROR.
     */
    public void getoffers(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getOffers(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        // Logs the text even when it is empty, so a log line with nothing after
                        // the marker means a non-200 code.
                        Logger.i(TAG, "onResponse++++" + strResponse);
                        httpresponse.httpResponse("checksalonoffers", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("checksalonoffers", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("checksalonoffers", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through userActivity and passes the unparsed result on: the body for HTTP 200,
     * an empty string for any other code. Read errors and listener exceptions are only logged;
     * transport and setup failures report RetroEndPoints.ERROR.
     */
    public void useractivity(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.userActivity(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        httpresponse.httpResponse("checksalonoffers", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("checksalonoffers", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("checksalonoffers", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through checkPromocode and forwards the unparsed result under
     * v0.1/check/promocodes: the body for HTTP 200, otherwise an empty string. The listener must
     * interpret the body itself. Transport and setup failures send RetroEndPoints.ERROR, while
     * read errors are only logged.
     */
    public void checkPromocode(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.checkPromocode(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        // Passed even when empty, so a non-200 code still reaches the listener, as
                        // an empty string.
                        httpresponse.httpResponse("v0.1/check/promocodes", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/check/promocodes", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/check/promocodes", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Same flow as checkPromocode through checkPackagePromocode, keyed
     * v0.1/check/package/promocodes. It sends the unparsed body for HTTP 200, an empty string for
     * any other code, and RetroEndPoints.ERROR for transport or setup failures. A read error or
     * listener exception gets only a log line.
     */
    public void checkPackagePromocode(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.checkPackagePromocode(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        httpresponse.httpResponse("v0.1/check/package/promocodes", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/check/package/promocodes", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/check/package/promocodes", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through blockSlots and reports under professionaltempbookingslots with four
     * outcomes, each of which reaches the listener. The body goes out when the JSON status is 200,
     * and the literal not_available for a non-empty reply with any other status.
     * RetroEndPoints.ERROR covers an empty body, a non-200 HTTP code, a parse error, a listener
     * exception, a transport failure and a setup exception.
     */
    public void blockSlots(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.blockSlots(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("professionaltempbookingslots", strResponse);
                            } else {
                                // not_available is a literal rather than a RetroEndPoints
                                // constant, so listeners compare against this exact text; a reply
                                // of {"status":409} yields it.
                                httpresponse.httpResponse("professionaltempbookingslots", "not_available");
                            }
                        } else {
                            // Reached for a non-200 HTTP code too, since the text stays empty
                            // unless the code is 200.
                            httpresponse.httpResponse("professionaltempbookingslots", RetroEndPoints.ERROR);
                        }

                    } catch (Exception e) {
                        // If the listener throws while handling the success or not_available
                        // report, it is called again here with ERROR.
                        httpresponse.httpResponse("professionaltempbookingslots", RetroEndPoints.ERROR);
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("professionaltempbookingslots", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("professionaltempbookingslots", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through deleteSlots and reports under deleteprofessionaltempslot. Only a JSON
     * status of 200 reaches the listener with the body, and transport and setup failures report
     * RetroEndPoints.ERROR. A non-200 HTTP code, an empty body, another status or a parse error
     * produce only a log line.
     */
    public void deleteSlots(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.deleteSlots(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("deleteprofessionaltempslot", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("deleteprofessionaltempslot", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("deleteprofessionaltempslot", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through removeSlots and reports under deleteprofessionaltempslottimedata, a
     * different key from deleteSlots, so a listener can tell the two calls apart. The body goes
     * out on a JSON status of 200 and RetroEndPoints.ERROR on a transport or setup failure, with
     * no callback otherwise.
     */
    public void removeSlots(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.removeSlots(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("deleteprofessionaltempslottimedata", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("deleteprofessionaltempslottimedata", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("deleteprofessionaltempslottimedata", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getProfesionaltime, reporting the body when the JSON status is 200 and
     * RetroEndPoints.ERROR for a transport or setup failure. Other outcomes are only logged.
     * Success and failure use the same key text, so the listener matches both with one comparison.
     */
    public void getProfessionalTime(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getProfesionaltime(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/professional/slots ", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/professional/slots ", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/professional/slots ", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through register and reports under register: the body when the JSON status is
     * 200. The literal fail covers every other callback case: another status, an empty body or
     * non-200 HTTP code, a parse error, a listener exception or a transport failure. Only an
     * exception while building or enqueueing the call is logged without any callback.
     */
    public void register(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.register(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("register", strResponse);
                            } else {
                                // Example: {"status":409} reaches the listener as fail, not as the
                                // body, so any message the server put in the reply is dropped.
                                httpresponse.httpResponse("register", "fail");
                            }
                        } else {
                            // The length check fails for a non-200 HTTP code as well as an empty
                            // body, so both report fail.
                            httpresponse.httpResponse("register", "fail");
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("register", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("register", "fail");
                }
            });
        } catch (Exception e) {
            // A setup exception here is only logged, so unlike the callback paths no fail reaches
            // the listener.
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through login and passes any non-empty HTTP 200 body on under login without
     * parsing it, so the listener must inspect the body's own status. A non-200 HTTP code or an
     * empty body gives no callback. A read error, listener exception or transport failure reports
     * fail, and a setup exception is only logged.
     */
    public void login(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);

            Call<ResponseBody> call = service.login(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        // No JSON check: a body such as {"status":401} reaches the listener
                        // exactly like a success.
                        if (strResponse.length() > 0) {
                            Logger.i(TAG, "onResponse++++" + strResponse);
                            httpresponse.httpResponse("login", strResponse);
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        // Since the body is not parsed, only a read error or a listener exception
                        // leads here.
                        httpresponse.httpResponse("login", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("login", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through token and reports under token: the body when the JSON status is 200,
     * and fail for a read or parse error, a listener exception or a transport failure. Another
     * status, an empty body or a non-200 HTTP code gets nothing, and a setup exception is only
     * logged.
     */
    public void tokenupdate(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.token(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("token", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        // A malformed body reports fail here, whereas a well-formed body with
                        // another status stays silent.
                        httpresponse.httpResponse("token", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("token", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through saveAdditionalNote and reports under v0.1/save/booking/note: the body
     * for a JSON status of 200. It sends fail for another status, a parse error, a listener
     * exception or a transport failure, and nothing for an empty body or a non-200 HTTP code.
     * Setup exceptions are only logged.
     */
    public void addNoteToBooking(final String TAG, String jsonReq) {
        try {
            // Logs the full payload at debug level under a fixed tag as the first step, so it is
            // recorded even when building the call then fails.
            Log.d("Note-payload",jsonReq);
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.saveAdditionalNote(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if(strResponse.length()>0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/save/booking/note", strResponse);
                            } else {
                                // Unlike register, the length check here has no else, so a non-200
                                // HTTP code yields no fail and no callback.
                                httpresponse.httpResponse("v0.1/save/booking/note", "fail");
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("v0.1/save/booking/note", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("v0.1/save/booking/note", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through booking and reports under bookings with the same outcomes as
     * addNoteToBooking. That means the body for status 200, and fail for another status, a parse
     * or read error, a listener exception or a transport failure. An empty body or a non-200 HTTP
     * code gets no callback, and setup exceptions get only a log line.
     */
    public void confirmBooking(final String TAG, String jsonReq) {
        try {
            // The payload is logged at debug level under Booking-payload before the service is
            // built.
            Log.d("Booking-payload", jsonReq);
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.booking(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("bookings", strResponse);
                            } else {
                                httpresponse.httpResponse("bookings", "fail");
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("bookings", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("bookings", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through updateGiftCodeStatus and forwards the unparsed result under
     * updategiftvoucherstatus: the body for HTTP 200 and an empty string for other codes. A read
     * error, listener exception or transport failure sends fail, and a setup exception is only
     * logged.
     */
    public void updateGiftCodeStatus(final String TAG, String jsonReq) {
        // Sits before the try and logs at error level, so the payload appears in the log whatever
        // follows.
        Log.e("GIFTCODE_STATUS", "payload   :    " + jsonReq);
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.updateGiftCodeStatus(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        // No status check, so an empty string here means a non-200 HTTP code and
                        // the listener must inspect non-empty bodies itself.
                        httpresponse.httpResponse("updategiftvoucherstatus", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("updategiftvoucherstatus", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("updategiftvoucherstatus", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through homebooking and forwards the unparsed result under
     * homeservicebookings: the body for HTTP 200 or an empty string otherwise. Read errors,
     * listener exceptions and transport failures send fail. Setup exceptions are only logged, so
     * the listener may never hear of them.
     */
    public void homeBooking(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.homebooking(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        httpresponse.httpResponse("homeservicebookings", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("homeservicebookings", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("homeservicebookings", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through commitbooking and forwards under bookingupdate without parsing: the
     * body for HTTP 200 and an empty string for any other code. It sends fail when reading, the
     * listener or the transport fails. Because nothing checks the JSON status, a rejected commit
     * sent with HTTP 200 reaches the listener as an ordinary body.
     */
    public void commitBooking(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.commitbooking(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        // Empty for any code other than 200, so the listener receives either an
                        // unchecked body or an empty string.
                        httpresponse.httpResponse("bookingupdate", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("bookingupdate", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("bookingupdate", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through commitPackage and forwards under updatepackagebuy: the unparsed body
     * for HTTP 200 and an empty string for another code. A read error, listener exception or
     * transport failure sends fail, and a setup exception gets only a log line.
     */
    public void commitPackage(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.commitPackage(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        httpresponse.httpResponse("updatepackagebuy", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("updatepackagebuy", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("updatepackagebuy", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through cancelbooking and forwards under bookingcancel: the unparsed body for
     * HTTP 200 and an empty string for other codes. A read error, listener exception or transport
     * failure sends fail, and setup exceptions are only logged. Three texts can therefore mark
     * trouble: an empty string, fail, or a body the listener must check.
     */
    public void cancelBooking(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.cancelbooking(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        httpresponse.httpResponse("bookingcancel", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("bookingcancel", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("bookingcancel", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getAppointmentData; within onResponse the result goes under the
     * caller's apiName, so one request method serves callers that each pass their own key. Status
     * 200 gives the body. An empty body, a non-200 HTTP code, a parse error or a listener
     * exception gives RetroEndPoints.ERROR. A parsed reply with another status gives nothing.
     */
    public void getAppointmentData(final String TAG, String jsonReq, final String apiName) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getAppointmentData(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                // For an apiName of past the listener receives past with the body;
                                // the key is whatever the caller passed.
                                httpresponse.httpResponse(apiName, strResponse);
                            }
                        } else {
                            // Covers a non-200 HTTP code too, because the text is only filled for
                            // code 200.
                            httpresponse.httpResponse(apiName, RetroEndPoints.ERROR);
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse(apiName, RetroEndPoints.ERROR);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/fetch/all/appointments", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/fetch/all/appointments", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getSpecificAppointmentData and, within onResponse, reports under the
     * caller's apiName with the same rules as getAppointmentData. The body goes out for status
     * 200. RetroEndPoints.ERROR covers an empty body, a non-200 HTTP code, a parse error or a
     * listener exception, and another status gets nothing.
     */
    public void getSpecificAppointmentData(final String TAG, String jsonReq, final String apiName) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getSpecificAppointmentData(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse(apiName, strResponse);
                            }
                        } else {
                            httpresponse.httpResponse(apiName, RetroEndPoints.ERROR);
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse(apiName, RetroEndPoints.ERROR);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/fetch/all/appointments", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/fetch/all/appointments", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts requests through getPackageOffer and reports under offers: the body when HTTP is 200
     * and the JSON status is 200, and RetroEndPoints.ERROR for a transport or setup failure. A
     * non-200 code, an empty body, another status or a parse error gets only a log line.
     */
    public void getPackageOffer(final String TAG, String requests) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requests);
            Call<ResponseBody> call = service.getPackageOffer(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("offers", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("offers", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("offers", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts requests through getPackageDetail and reports under packagedetails, splitting a parsed
     * reply three ways by its JSON status. A status of 200 delivers the body, 204 delivers
     * RetroEndPoints.PACKAGE_EXPIRE, and any other value delivers RetroEndPoints.ERROR. Transport
     * and setup failures also deliver ERROR; a non-200 HTTP code, an empty body or a parse error
     * is only logged.
     */
    public void getPackageDetail(final String TAG, String requests) {
        try {

            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requests);
            Call<ResponseBody> call = service.getPackageDetail(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("packagedetails", strResponse);
                            } else if (jobjresponse.getInt("status") == 204) {
                                // This 204 is the status field inside a body that came with HTTP
                                // 200; an HTTP 204 response leaves the text empty and produces no
                                // callback.
                                httpresponse.httpResponse("packagedetails", RetroEndPoints.PACKAGE_EXPIRE);
                            } else {
                                // Example: {"status":500} reaches the listener as ERROR, the same
                                // text a transport failure produces.
                                httpresponse.httpResponse("packagedetails", RetroEndPoints.ERROR);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("packagedetails", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("packagedetails", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts requests through buyPackage and reports under buypackage: the body when HTTP is 200
     * and the JSON status is 200. RetroEndPoints.ERROR covers a read or parse error, a listener
     * exception, a transport failure or a setup exception. A non-200 code, an empty body or
     * another status gets no callback. Logging uses android Log with fixed tags rather than
     * Logger.
     */
    public void buyPackage(final String tag, String requests) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requests);
            Call<ResponseBody> call = service.buyPackage(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            // The body is used directly as returned by string(), without the copy
                            // other methods make.
                            strResponse = response.body().string();
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                httpresponse.httpResponse("buypackage", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        // The suffixes 1, 2 and 3 on the fixed log tags mark which path failed:
                        // the callback catch, onFailure, or the setup catch.
                        Log.d("BugPackage Exception-1", e.toString());
                        httpresponse.httpResponse("buypackage", RetroEndPoints.ERROR);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("buypackage", RetroEndPoints.ERROR);
                    Log.d("BugPackage Exception-2", t.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("buypackage", RetroEndPoints.ERROR);
            Log.d("BugPackage Exception-3", e.toString());
        }
    }

    /**
     * Posts requests through getSpottiDetail and reports under v0.1/spotii/info with the same
     * outcomes as buyPackage. The body goes out for HTTP 200 with a JSON status of 200,
     * RetroEndPoints.ERROR for read, parse, listener, transport or setup failures, and no callback
     * otherwise. It logs with the same fixed tags, numbered 1 to 3 by failure path.
     */
    public void getSpottiDetail(final String tag, String requests) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requests);
            Call<ResponseBody> call = service.getSpottiDetail(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = response.body().string();
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                httpresponse.httpResponse("v0.1/spotii/info", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        Log.d("BugPackage Exception-1", e.toString());
                        httpresponse.httpResponse("v0.1/spotii/info", RetroEndPoints.ERROR);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/spotii/info", RetroEndPoints.ERROR);
                    Log.d("BugPackage Exception-2", t.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/spotii/info", RetroEndPoints.ERROR);
            Log.d("BugPackage Exception-3", e.toString());
        }
    }

    /**
     * Posts jsonReq through isGiftCodeValid and forwards the unparsed result under
     * checkgiftvouchers: the body for HTTP 200 and an empty string for any other code. Transport
     * and setup failures report RetroEndPoints.ERROR. A read error or a listener exception is only
     * logged, so the listener gets no reply for them.
     */
    public void isGiftCodeExist(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.isGiftCodeValid(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        // The listener must interpret the body itself; an empty string only says
                        // the HTTP code was not 200.
                        httpresponse.httpResponse("checkgiftvouchers", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("checkgiftvouchers", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("checkgiftvouchers", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through isPackageGiftCodeValid and forwards under v0.1/check/package/giftcode
     * on the same terms as isGiftCodeExist. It sends the unparsed body for HTTP 200, an empty
     * string for other codes, and RetroEndPoints.ERROR for transport or setup failures. Read
     * errors or listener exceptions get only a log line.
     */
    public void isPackageGiftCodeExist(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.isPackageGiftCodeValid(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        httpresponse.httpResponse("v0.1/check/package/giftcode", strResponse);
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/check/package/giftcode", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/check/package/giftcode", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getServices and reports under servicegroups: the body when the JSON
     * status is 200 and RetroEndPoints.ERROR for a transport or setup failure. A non-200 code, an
     * empty body, another status or a parse error gets only a log line.
     */
    public void getServices(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getServices(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("servicegroups", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("servicegroups", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("servicegroups", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getAppointmentDetail and reports under bookingDetails, the only fixed
     * key here with an upper-case letter, which case-sensitive comparisons must keep. The body
     * arrives for a JSON status of 200 and RetroEndPoints.ERROR for transport or setup failures.
     * Other outcomes are only logged from onResponse.
     */
    public void getAppointmentDetails(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getAppointmentDetail(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("bookingDetails", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Failures here and in the setup catch report ERROR without a log line, so
                    // nothing in the log marks them.
                    httpresponse.httpResponse("bookingDetails", RetroEndPoints.ERROR);
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("bookingDetails", RetroEndPoints.ERROR);
        }
    }

    /**
     * Posts jsonReq through updateprofile and reports under updateprofile: the body for a JSON
     * status of 200, and fail for a read or parse error, a listener exception or a transport
     * failure. Another status, an empty body or a non-200 HTTP code gets no callback, and a setup
     * exception is only logged.
     */
    public void updateProfile(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.updateprofile(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("updateprofile", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("updateprofile", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("updateprofile", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through addAddress and reports under adduseraddress with the same outcomes as
     * updateProfile. That means the body for status 200, and fail when reading, parsing, the
     * listener or the transport fails. Another status or a non-200 code gets no callback, and
     * setup exceptions get only a log line.
     */
    public void addAddress(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.addAddress(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("adduseraddress", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("adduseraddress", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("adduseraddress", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through updateAddress and reports under updateuseraddress: the body for a JSON
     * status of 200, and fail for read, parse, listener or transport failures. A reply with
     * another status, an empty body or a non-200 HTTP code produces no callback, and a setup
     * exception is only logged.
     */
    public void updateAddress(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.updateAddress(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("updateuseraddress", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("updateuseraddress", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("updateuseraddress", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getProfile and reports under userdetails: the body when the JSON
     * status is 200, and fail when reading, parsing, the listener or the exchange fails. Another
     * status or a non-200 code gets nothing, and a call that cannot be built gets only a log line.
     */
    public void getUserDetails(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getProfile(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("userdetails", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("userdetails", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("userdetails", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getWeeklyDate and reports under getsalonprofessionalweeklydates on the
     * same terms as getUserDetails. The body goes out for status 200, and fail for read, parse,
     * listener or transport failures. Other statuses or codes stay silent, and setup exceptions
     * get only a log line.
     */
    public void weeklyDates(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getWeeklyDate(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("getsalonprofessionalweeklydates", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("getsalonprofessionalweeklydates", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("getsalonprofessionalweeklydates", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getRecentSearch and reports under usersearch: the body for a JSON
     * status of 200 and RetroEndPoints.ERROR for a transport or setup failure. A non-200 code, an
     * empty body, another status or a parse error gets only a log line.
     */
    public void getRecentSearch(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getRecentSearch(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("usersearch", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("usersearch", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("usersearch", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through addRecentSearch and reports under addusersearch, a separate key from
     * getRecentSearch, so the two replies can be told apart. Outcomes match getRecentSearch: the
     * body on status 200, RetroEndPoints.ERROR on a transport or setup failure, and no callback
     * otherwise.
     */
    public void addRecentSearch(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.addRecentSearch(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("addusersearch", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("addusersearch", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("addusersearch", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Uploads file as a multipart part alongside jsonReq through upload and reports under
     * profilepic: the body when HTTP is 200 and the JSON status is 200. A transport or setup
     * failure sends RetroEndPoints.ERROR, and other outcomes get only a log line.
     */
    public void uploadFile(final String TAG, String jsonReq, File file) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            // Declared outside the inner try so the call below is still made when building the
            // part throws; the part then stays null.
            MultipartBody.Part fileToUpload = null;
            try {
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                // The form field is named file and carries only file.getName() as its filename,
                // not the directory path.
                fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // jsonReq is handed to upload as its own argument rather than as a JSON request body;
            // how it is encoded is declared on ICalls.
            Call<ResponseBody> call = service.upload(jsonReq, fileToUpload);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("profilepic", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("profilepic", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("profilepic", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through removeAddress and reports under removeuseraddress: the body for a JSON
     * status of 200, and fail for read, parse, listener or transport failures. Another status, an
     * empty body or a non-200 code gets no callback, and setup exceptions get only a log line.
     */
    public void removeUserAddress(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.removeAddress(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("removeuseraddress", strResponse);
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("removeuseraddress", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("removeuseraddress", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through platform and forwards any non-empty HTTP 200 body under platfrom
     * without parsing it, so the listener must interpret the reply. An empty body or a non-200
     * code gives no callback. Read errors, listener exceptions and transport failures report fail,
     * and a setup exception is only logged.
     */
    public void isNewVersionExist(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.platform(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            httpresponse.httpResponse("platfrom", strResponse);
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("platfrom", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("platfrom", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    public void appVersion(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.version(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through modifybookingNew and reports under modifybooking: the body for a JSON
     * status of 200 and RetroEndPoints.ERROR for a transport or setup failure. A non-200 code, an
     * empty body, another status or a parse error gets only a log line.
     */
    public void modifyBookingNew(final String TAG, String jsonReq) {
        try {
            // Logs the payload at debug level under Modify-Payload before building the call.
            Log.d("Modify-Payload",jsonReq);
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.modifybookingNew(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("modifybooking", strResponse);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("modifybooking", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("modifybooking", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getLoginOTPApi and reports under sendregisterotp. Unlike the other
     * methods it delivers one field of the reply rather than the body: the token string when the
     * JSON status is 200. Read, parse or listener errors, a missing token and transport failures
     * report fail. Another status, an empty body or a non-200 code gives no callback, and setup
     * exceptions are only logged.
     */
    public void getLoginOTPApi(final String TAG, String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getLoginOTPApi(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                // getString throws when token is absent, which reports fail; for a
                                // reply of {"status":200,"token":"abc"} the listener receives abc
                                // alone.
                                httpresponse.httpResponse("sendregisterotp", jobjresponse.getString("token"));
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                        httpresponse.httpResponse("sendregisterotp", "fail");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.i(TAG, "onFailure++++" + call.toString());
                    httpresponse.httpResponse("sendregisterotp", "fail");
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getPromoCode and reports under v0.2/get/promocodes: the body for a
     * JSON status of 200, and an empty string for a non-empty reply with another status. A
     * transport or setup failure sends RetroEndPoints.ERROR. An empty body, a non-200 code, a
     * parse error or a listener exception gets no callback.
     */
    public void getPromoCodes(final String TAG, final String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getPromoCode(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.2/get/promocodes", strResponse);
                            } else {
                                // Here an empty string means the server answered with another
                                // status, unlike callAPI, where an empty string also covers
                                // transport failures.
                                httpresponse.httpResponse("v0.2/get/promocodes", "");
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.2/get/promocodes", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.2/get/promocodes", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getWalletBalance and reports under v0.1/wallet/balance with the same
     * four outcomes as getPromoCodes. That means the body for status 200, an empty string for
     * another status, and RetroEndPoints.ERROR for a transport or setup failure. An empty body, a
     * non-200 code or a parse error gets no callback.
     */
    public void getWalletBalance(final String TAG, final String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getWalletBalance(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/wallet/balance", strResponse);
                            } else {
                                httpresponse.httpResponse("v0.1/wallet/balance", "");
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/wallet/balance", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/wallet/balance", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through getWalletTransactions and reports under v0.1/wallet/transactions: the
     * body for a JSON status of 200, an empty string for another status, and RetroEndPoints.ERROR
     * for a transport or setup failure. An empty body, a non-200 code, a parse error or a listener
     * exception gets only a log line.
     */
    public void getWalletTransactionHistory(final String TAG, final String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.getWalletTransactions(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/wallet/transactions", strResponse);
                            } else {
                                httpresponse.httpResponse("v0.1/wallet/transactions", "");
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/wallet/transactions", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/wallet/transactions", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through checkIfUserIsVisitingForFirstTime and reports under
     * v0.1/check/newuser, with the body for status 200 carrying the server's answer. Another
     * status gives an empty string, and a transport or setup failure gives RetroEndPoints.ERROR.
     * An empty body, a non-200 HTTP code or a parse error is only logged.
     */
    public void checkIfUserIsVisitingForFirstTime(final String TAG, final String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.checkIfUserIsVisitingForFirstTime(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/check/newuser", strResponse);
                            } else {
                                httpresponse.httpResponse("v0.1/check/newuser", "");
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/check/newuser", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/check/newuser", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

    /**
     * Posts jsonReq through updateIfUserIsVisitingForFirstTime and reports under
     * v0.1/update/newuser, a key separate from the check, so the two replies do not mix. The body
     * goes out for status 200, an empty string for another status, and RetroEndPoints.ERROR for a
     * transport or setup failure. An empty body, a non-200 code or a parse error gets no callback.
     */
    public void updateIfUserIsVisitingForFirstTime(final String TAG, final String jsonReq) {
        try {
            ICalls service = ApiClient.getClient().create(ICalls.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
            Call<ResponseBody> call = service.updateIfUserIsVisitingForFirstTime(requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String strResponse = "";
                        if (response.code() == 200) {
                            strResponse = new String(response.body().string());
                        }
                        if (strResponse.length() > 0) {
                            JSONObject jobjresponse = new JSONObject(strResponse);
                            if (jobjresponse.getInt("status") == 200) {
                                Logger.i(TAG, "onResponse++++" + strResponse);
                                httpresponse.httpResponse("v0.1/update/newuser", strResponse);
                            } else {
                                httpresponse.httpResponse("v0.1/update/newuser", "");
                            }
                        }

                    } catch (Exception e) {
                        Logger.i(TAG, "Exception++++" + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    httpresponse.httpResponse("v0.1/update/newuser", RetroEndPoints.ERROR);
                    Logger.i(TAG, "onFailure++++" + call.toString());
                }
            });
        } catch (Exception e) {
            httpresponse.httpResponse("v0.1/update/newuser", RetroEndPoints.ERROR);
            Logger.i(TAG, "Exception++++" + e.toString());
        }
    }

}
