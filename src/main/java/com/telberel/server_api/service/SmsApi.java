/*
 * Sends an SMS and validates one, using the same Sms body type for both. Validation answers with a
 * Boolean payload, while sending returns none.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Sms;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SmsApi {
    @POST("course/sms/send")
    Call<ServerResponse<Void>> sendSms(@Body Sms sms);

    @POST("course/sms/validate")
    Call<ServerResponse<Boolean>> validateSms(@Body Sms sms);
}
