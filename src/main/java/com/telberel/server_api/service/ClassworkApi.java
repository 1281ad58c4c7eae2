/*
 * Retrofit declarations for classwork. Each method only builds a Call, which sends nothing until
 * the caller executes or enqueues it.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.CourseTask;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClassworkApi {
    /**
     * Pages by start and length within the course named by courseId, and answers a Page of
     * CourseTask.
     */
    @GET("course/classwork/list")
    Call<ServerResponse<Page<CourseTask>>> listClassworks(@Query("courseId") String courseId,
                                                            @Query("start") int start,
                                                            @Query("length") int length);

    /**
     * Answers the new task's id, which the attachments are then uploaded against.
     */
    @POST("course/classwork/create")
    Call<ServerResponse<Integer>> createClasswork(@Body CourseTask task);
}
