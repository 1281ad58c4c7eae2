package com.telberel.server_api.api;

import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.VieAnswer;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The roll-call reply; the same endpoint as CommunicationApi.replyCall.
 */
public interface VieAnswerApi {
    @POST("course/call/reply")
    Call<ServerResponse<Void>> replyCall(@Body VieAnswer vieAnswer);
}
