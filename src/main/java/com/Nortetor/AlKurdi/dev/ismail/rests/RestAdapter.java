/*
 * Builds a new Retrofit client on every call, with Gson converting JSON bodies, and returns its
 * generated ApiInterface implementation.
 */
package com.Nortetor.AlKurdi.dev.ismail.rests;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    /**
     * getConfig takes the full URL, so the base URL here is only Retrofit's required default.
     */
    public static ApiInterface createAPI() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
