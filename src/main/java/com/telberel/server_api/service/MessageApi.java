/*
 * Retrofit calls for bulletins: a paged list, a receipt update and a delete.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Bulletin;
import com.telberel.server_api.domain.MessageReceipt;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

public interface MessageApi {
    @GET("course/message/list")
    Call<ServerResponse<Page<Bulletin>>> queryBulletins(@Query("start") int start, @Query("length") int length);

    @POST("course/message/receipt")
    Call<ServerResponse<Void>> updateReceipt(@Body MessageReceipt receipt);

    /**
     * The map is sent as the request body with integer values. Its keys are not typed, so callers
     * must use the ones the server reads.
     */
    @POST("course/message/delete")
    Call<ServerResponse<Void>> deleteMessages(@Body Map<String, Integer> params);
}
