/*
 * Queries departments through one GET list endpoint in two ways: by parent id, or by level and
 * name. The server can only tell the two apart by which query keys arrive.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.School;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface DepartmentApi {
    @GET("course/department/list")
    Call<ServerResponse<List<School>>> getChildDepartments(@Query("parentId") long parentId);

    @GET("course/department/list")
    Call<ServerResponse<List<School>>> searchDepartments(@Query("level") int level, @Query("name") String name);
}
