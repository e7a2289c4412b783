/*
 * Declares GET calls whose full or relative URL is passed on each call, returning either a
 * Gson-parsed EvvolinModel or the raw response body.
 */
package com.evvolin.vidlibrary.network;

import com.evvolin.vidlibrary.model.EvvolinModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface EvvolinApi {
    @GET
    Call<EvvolinModel> getStatus(@Url String url);

    @GET
    Call<ResponseBody> getBody(@Url String url);

    @GET
    Call<ResponseBody> getRawBody(@Url String url);
}
