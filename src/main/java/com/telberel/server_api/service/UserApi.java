/*
 * Declares Retrofit calls for login, registration, profile and phone updates, password change,
 * user lookup and logout. Login, register and bindPhone post string maps whose keys the caller
 * defines, while the other writes post domain objects. Three lookups share the user list GET path
 * and differ only in their query keys.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.ForgetPassword;
import com.telberel.server_api.domain.UpdateMobile;
import com.telberel.server_api.domain.UpdateUserInfo;
import com.telberel.server_api.domain.UserInfo;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

public interface UserApi {
    @POST("course/user/login")
    Call<ServerResponse<UserInfo>> loginUser(@Body Map<String, String> params);

    /**
     * All four id filters are primitive longs, so each is always sent. A zero id goes out as 0 and
     * is never omitted.
     */
    @GET("course/user/list")
    Call<ServerResponse<Page<UserInfo>>> listUsers(@Query("universityId") long universityId,
                                                      @Query("facultyId") long facultyId,
                                                      @Query("majorId") long majorId,
                                                      @Query("classId") long classId,
                                                      @Query("start") int start,
                                                      @Query("length") int length);

    @POST("course/user/update")
    Call<ServerResponse<Void>> updateUser(@Body UpdateUserInfo serviceUpdateUserInfo);

    /**
     * Searches by name on the same list path. Retrofit drops a null name from the URL.
     */
    @GET("course/user/list")
    Call<ServerResponse<Page<UserInfo>>> searchUsersByName(@Query("name") String name,
                                                              @Query("start") int start,
                                                              @Query("length") int length);

    @POST("course/user/register")
    Call<ServerResponse<Void>> registerUser(@Body Map<String, String> params);

    @GET("course/user/detail")
    Call<ServerResponse<UserInfo>> getUserDetail(@Query("id") long id);

    /**
     * bindPhone and updatePhone both answer with the resulting UserInfo rather than an empty
     * payload.
     */
    @POST("course/user/bindPhone")
    Call<ServerResponse<UserInfo>> bindPhone(@Body Map<String, String> params);

    @POST("course/user/updatePhone")
    Call<ServerResponse<UserInfo>> updatePhone(@Body UpdateMobile udpateMobile);

    @POST("course/user/modify")
    Call<ServerResponse<Void>> modifyPassword(@Body ForgetPassword forgetPassword);

    /**
     * Uses the same list path, keyed by workNo.
     */
    @GET("course/user/list")
    Call<ServerResponse<Page<UserInfo>>> searchUsersByWorkNo(@Query("workNo") String workNo,
                                                                @Query("start") int start,
                                                                @Query("length") int length);

    @GET("course/token/logout")
    Call<ServerResponse<Void>> logout();
}
