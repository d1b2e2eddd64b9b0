package com.drasalor.booksalonandspa.api.networkclient;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit clients behind HTTPRequests. Every ICalls method returns a raw ResponseBody,
 * so no converter is added. The base address is BASE_URL (it must end with "/"), taken from the
 * system property "api.base.url" when set.
 */
public class ApiClient {

    public static String BASE_URL = System.getProperty("api.base.url", "https://api.service.example/api/");

    /**
     * Base address of the hosted web pages (payment, terms, privacy, help), from the system property
     * "payment.base.url" when set (ending with "/"); null keeps the hosts that the screens name.
     */
    public static String PAYMENT_URL = System.getProperty("payment.base.url");

    public static String paymentUrl(String host) {
        return PAYMENT_URL != null ? PAYMENT_URL : host;
    }

    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Replies are handed to the screens on the main thread.
     */
    private static final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * Client without credentials, used by every request except the saved-card ones.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient)
                .callbackExecutor(mainThread)
                .build();
    }

    /**
     * Client whose requests carry userToken as "Authorization: Bearer <token>".
     */
    public static Retrofit getClient(String userToken) {
        OkHttpClient client = httpClient.newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + userToken)
                            .build();
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .callbackExecutor(mainThread)
                .build();
    }
}
