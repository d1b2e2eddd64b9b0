/*
 * Posts a JSON payload to the endpoint formed from ApiClient.BASE_URL plus the API name, using
 * ICalls.getGeneric and Retrofit's asynchronous enqueue. The result goes back through the
 * IHttpresponse given to the constructor, tagged with the same apiName, so one listener can tell
 * several calls apart. Every failure path, whether thrown while building the request, a failed
 * call or an unreadable body, reports null instead of a body string.
 */
package com.drasalor.booksalonandspa.api.networkclient

import android.util.Log
import com.drasalor.booksalonandspa.api.endpoints.ICalls
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HTTPRequestsKotlin(var httpresponse: IHttpresponse) : EndPoints() {

    fun callAPI(tag: String?, payload: String?, apiName: String) {

        try {
            // The payload is logged at warning level under the caller's tag before the request is
            // built.
            if (payload != null) {
                Log.w(tag, payload)
            }
            val apiInterface = ApiClient.getClient().create(ICalls::class.java)
            // A null payload makes the !! throw here, and the outer catch then reports null for
            // apiName.
            val body: RequestBody = RequestBody.create(
                    "application/json; charset=utf-8".toMediaTypeOrNull(), payload!!
            )
            apiInterface.getGeneric(
                ApiClient.BASE_URL + apiName,
                body
            ).enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>, response: Response<ResponseBody?>
                ) {
                    try {

                        // For an unsuccessful HTTP status Retrofit leaves body() null, so the
                        // listener gets null. Otherwise string() reads the whole body at once.
                        httpresponse.httpResponse(apiName, response.body()?.string())
                    } catch (e: Exception) {
                        httpresponse.httpResponse(apiName, null)
                    }
                    }

                // Network or conversion failures arrive here and are reported the same way as an
                // empty response.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    httpresponse.httpResponse(apiName, null)
                }
            })
        } catch (e: Exception) {
            httpresponse.httpResponse(apiName, null)
        }
        if (payload != null) {
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), payload)
        }
        var apiInterface = ApiClient.getClient().create(ICalls::class.java)
    }
}
