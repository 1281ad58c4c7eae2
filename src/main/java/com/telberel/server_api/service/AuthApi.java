package com.telberel.server_api.service;

import com.telberel.server_api.domain.RequestToken;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The IM token grant. Its answer is not wrapped in ServerResponse: raw JSON holding "token".
 */
public interface AuthApi {
    @POST("auth/grant")
    Call<ResponseBody> grantToken(@Body RequestToken requestToken);
}
