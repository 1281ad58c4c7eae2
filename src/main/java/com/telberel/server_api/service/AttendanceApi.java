/*
 * Declares two Retrofit POST calls for attendance statistics that send the same query object as
 * the request body. One endpoint answers with a full list and the other with a page of the same
 * statistics type.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.AttendanceStatistics;
import com.telberel.server_api.domain.AttendanceStatisticsQuery;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.List;

public interface AttendanceApi {
    @POST("course/course/statisticsByCourse")
    Call<ServerResponse<List<AttendanceStatistics>>> getAttendanceStatisticsByCourse(@Body AttendanceStatisticsQuery query);

    @POST("course/course/statistics")
    Call<ServerResponse<Page<AttendanceStatistics>>> getAttendanceStatistics(@Body AttendanceStatisticsQuery query);
}
