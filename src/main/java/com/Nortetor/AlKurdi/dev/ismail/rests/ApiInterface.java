/*
 * One Retrofit GET; @Url supplies the full config address on each call, and the body is parsed
 * into CallbackConfig.
 */
package com.Nortetor.AlKurdi.dev.ismail.rests;

import com.Nortetor.AlKurdi.dev.ismail.callbacks.CallbackConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Call<CallbackConfig> getConfig(@Url String url);
}
