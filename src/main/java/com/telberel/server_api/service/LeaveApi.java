/*
 * Retrofit calls for leave requests. One answers a plain list for a courseDetailId, and the other
 * posts an Audit body and answers no data.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Audit;
import com.telberel.server_api.domain.Leave;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface LeaveApi {
    @GET("course/leave/list")
    Call<ServerResponse<List<Leave>>> queryLeaves(@Query("courseDetailId") int courseDetailId);

    @POST("course/leave/audit")
    Call<ServerResponse<Void>> auditLeave(@Body Audit audit);
}
