/*
 * Declares a Retrofit GET call to api/Data/logo that returns the raw response body.
 */
package com.co.fennetia.activity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

interface RetrofitImageApiUrl {
    @GET("api/Data/logo")
    Call<ResponseBody> getImageDetails();
}
