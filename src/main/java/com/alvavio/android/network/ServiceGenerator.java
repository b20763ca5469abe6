/*
 * Builds Retrofit service instances from a static OkHttpClient with 30-second timeouts and a
 * static Retrofit.Builder set up with Gson and RxJava2 adapters. Each createService call builds
 * from the current builder. changeApiBaseUrl swaps that builder, so it must run before the
 * services that should use the new URL are created.
 */
package com.alvavio.android.network;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static String apiBaseUrl = "https://api.live.freight-service.example/v2/";

    // BASIC level keeps credentials and tokens out of the log
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build();

    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(apiBaseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create());

    /**
     * Retrofit's baseUrl throws IllegalArgumentException unless the URL's path ends in "/".
     * Service instances created earlier keep the old URL.
     */
    public static void changeApiBaseUrl(String newApiBaseUrl) {
        apiBaseUrl = newApiBaseUrl;
        builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(apiBaseUrl);
        Log.e("APIBASE URL ", apiBaseUrl);
    }

    public static <S> S createService(Class<S> serviceClass) {
        // Builds a new Retrofit on every call, all of them sharing the one OkHttpClient and its
        // connection pool.
        Retrofit retrofit = builder.client(okHttpClient).build();
        return retrofit.create(serviceClass);
    }

    public static Retrofit retrofit() {
        return builder.build();
    }
}
