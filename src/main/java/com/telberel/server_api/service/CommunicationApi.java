/*
 * Two Retrofit POST calls each send a VieAnswer as the body, one to the communication gointo
 * endpoint and one to the call reply endpoint, and neither returns a payload.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.VieAnswer;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommunicationApi {
    @POST("course/communication/gointo")
    Call<ServerResponse<Void>> enterCommunication(@Body VieAnswer vieAnswer);

    @POST("course/call/reply")
    Call<ServerResponse<Void>>replyCall(@Body VieAnswer vieAnswer);
}
