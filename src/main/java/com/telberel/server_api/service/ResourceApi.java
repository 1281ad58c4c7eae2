/*
 * Uploads, lists, selects, downloads and deletes resource files through Retrofit. The two upload
 * calls send a multipart form: the caller builds the file part, and each text field travels as its
 * own named part. Listing and selecting use query keys, download streams raw bytes, and deletion
 * posts a map body.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.FileInfo;

import retrofit2.Call;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import java.util.List;
import java.util.Map;

public interface ResourceApi {
    /**
     * The unnamed file part must already carry its form name inside the MultipartBody.Part. Every
     * other field is a RequestBody sent under the name shown.
     */
    @Multipart
    @POST("course/resource/upload")
    Call<ServerResponse<List<Integer>>> uploadResource(@Part MultipartBody.Part part,
                                                          @Part("type") RequestBody type,
                                                          @Part("description") RequestBody description,
                                                          @Part("function") RequestBody function,
                                                          @Part("relId") RequestBody relId,
                                                          @Part("deleteOld") RequestBody deleteOld);

    /**
     * Sends the same form as uploadResource plus a relType part, and posts to the same upload
     * path.
     */
    @Multipart
    @POST("course/resource/upload")
    Call<ServerResponse<List<Integer>>> uploadResourceWithType(@Part MultipartBody.Part part,
                                                                  @Part("type") RequestBody type,
                                                                  @Part("description") RequestBody description,
                                                                  @Part("function") RequestBody function,
                                                                  @Part("relId") RequestBody relId,
                                                                  @Part("relType") RequestBody relType,
                                                                  @Part("deleteOld") RequestBody deleteOld);

    /**
     * start and length are boxed, so passing null omits them. relId and relType are primitive, so
     * they are always sent.
     */
    @GET("course/resource/list")
    Call<ServerResponse<Page<FileInfo>>> listResources(@Query("relId") int relId,
                                                          @Query("relType") int relType,
                                                          @Query("start") Integer start,
                                                          @Query("length") Integer length);

    @GET("course/resource/select")
    Call<ServerResponse<List<FileInfo>>> selectResources(@Query("universityId") Long universityId,
                                                          @Query("function") Integer function);

    /**
     * Streaming keeps Retrofit from buffering the whole file. The caller reads the returned
     * ResponseBody and must close it.
     */
    @Streaming
    @GET("course/resource/download")
    Call<ResponseBody> downloadResource(@Query("resourceId") String resourceId);

    @POST("course/resource/delete")
    Call<ServerResponse<Void>> deleteResource(@Body Map<String, String> parms);
}
