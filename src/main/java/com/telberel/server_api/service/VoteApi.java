/*
 * Declares Retrofit calls to list votes and their options, create a vote, change its status, cast
 * a user's vote and delete a vote. Listings return pages and writes return no payload.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.CreateVote;
import com.telberel.server_api.domain.UpdateVoteStatus;
import com.telberel.server_api.domain.UserVote;
import com.telberel.server_api.domain.Vote;
import com.telberel.server_api.domain.VoteItem;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

public interface VoteApi {
    /**
     * The userId argument is sent as createUser. Every filter is a primitive int, so all five keys
     * are always present in the URL.
     */
    @GET("course/vote/list")
    Call<ServerResponse<Page<Vote>>> listVotes(@Query("createUser") int userId,
                                                  @Query("relId") int relId,
                                                  @Query("relType") int relType,
                                                  @Query("start") int start,
                                                  @Query("length") int length);

    /**
     * Filters options by themeId. Retrofit omits title when it is null.
     */
    @GET("course/vote/listOption")
    Call<ServerResponse<Page<VoteItem>>> listVoteOptions(@Query("themeId") int themeId,
                                                            @Query("title") String title,
                                                            @Query("start") int start,
                                                            @Query("length") int length);

    @POST("course/vote/create")
    Call<ServerResponse<Void>> createVote(@Body CreateVote vote);

    @POST("course/vote/update")
    Call<ServerResponse<Void>> updateVoteStatus(@Body UpdateVoteStatus updateVoteStatus);

    @POST("course/vote/vote")
    Call<ServerResponse<Void>> submitVote(@Body UserVote userVote);

    /**
     * The body map holds only Integer values, keyed by names the caller supplies.
     */
    @POST("course/vote/delete")
    Call<ServerResponse<Void>> deleteVote(@Body Map<String, Integer> params);
}
