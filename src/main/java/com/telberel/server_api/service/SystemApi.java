/*
 * Groups system calls: token refresh, login host lookup, course user sync, app state change,
 * feedback and a raw external page fetch.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.AppState;
import com.telberel.server_api.domain.Feedback;
import com.telberel.server_api.domain.RemoteHost;
import com.telberel.server_api.domain.SyncTeacherUserInfo;

import retrofit2.Call;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.List;

public interface SystemApi {
    @GET("course/token/refresh")
    Call<ServerResponse<String>> refreshToken();

    /**
     * An absolute URL in the annotation overrides the Retrofit base URL, so this call and
     * getExternalPage reach fixed hosts whatever base is configured.
     */
    @GET("http://api.course-platform.example/course/sysParameter/loginAddress#url_ignore")
    Call<ServerResponse<List<RemoteHost>>> getRemoteHosts();

    @POST("course/sync/course")
    Call<ServerResponse<Void>> syncCourseUserInfo(@Body SyncTeacherUserInfo info);

    @POST("course/user/changeAppState")
    Call<ServerResponse<Void>> changeAppState(@Body AppState appState);

    /**
     * Returns the undecoded ResponseBody, which the caller must read and close.
     */
    @GET("http://m.baidu.com#url_ignore")
    Call<ResponseBody> getExternalPage();

    @POST("course/feedback/create")
    Call<ServerResponse<Void>> createFeedback(@Body Feedback feedback);
}
