/*
 * Retrofit declarations for courses, classrooms, members, seat charts and school terms. Each
 * method only builds a Call, and nothing goes out until the caller executes or enqueues it. The
 * GET methods turn every argument into a query key. The POST methods send their single argument as
 * the request body and answer ServerResponse<Void>, so only the envelope's outcome matters.
 * Primitive keys such as universityId or start are always sent, even when they are 0.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.AddCourse;
import com.telberel.server_api.domain.ClassRoom;
import com.telberel.server_api.domain.Course;
import com.telberel.server_api.domain.CreateCourse;
import com.telberel.server_api.domain.DeleteCourse;
import com.telberel.server_api.domain.Member;
import com.telberel.server_api.domain.SchoolTerm;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/**
 * The course queries share course/course/select and differ only in the query keys they send.
 */
public interface CourseApi {
    /**
     * The String argument date goes out under the key startTime, and no endTime is sent with it.
     */
    @GET("course/course/select")
    Call<ServerResponse<Page<Course>>> queryCourses(@Query("userId") String userId,
                                                      @Query("userType") int userType,
                                                      @Query("startTime") String date,
                                                      @Query("universityId") long universityId,
                                                      @Query("start") int start,
                                                      @Query("length") int length);

    /**
     * Narrows the select to a single course through courseDetailId, but the answer is still a Page
     * of Course.
     */
    @GET("course/course/select")
    Call<ServerResponse<Page<Course>>> queryCourseDetail(@Query("userId") String userId,
                                                           @Query("userType") int userType,
                                                           @Query("universityId") long universityId,
                                                           @Query("courseDetailId") int courseDetailId,
                                                           @Query("start") int start,
                                                           @Query("length") int length);

    /**
     * Sends a startTime and endTime pair together with courseType, so the results are filtered by
     * a time range and a course type at once.
     */
    @GET("course/course/select")
    Call<ServerResponse<Page<Course>>> selectTeacherCoursesByTime(@Query("userId") String userId,
                                                                    @Query("userType") int userType,
                                                                    @Query("startTime") String startTime,
                                                                    @Query("endTime") String endTime,
                                                                    @Query("universityId") long universityId,
                                                                    @Query("courseType") int courseType,
                                                                    @Query("start") int start,
                                                                    @Query("length") int length);

    /**
     * Unlike the teacher variant, this sends no time keys: only userId, userType, universityId,
     * courseType and the paging keys.
     */
    @GET("course/course/select")
    Call<ServerResponse<Page<Course>>> selectStudentCourses(@Query("userId") String userId,
                                                              @Query("userType") int userType,
                                                              @Query("universityId") long universityId,
                                                              @Query("courseType") int courseType,
                                                              @Query("start") int start,
                                                              @Query("length") int length);

    /**
     * The argument order differs from queryCourses, because universityId comes before userType
     * here. Callers must match this signature position by position.
     */
    @GET("course/course/select")
    Call<ServerResponse<Page<Course>>> searchCourses(@Query("userId") String userId,
                                                       @Query("universityId") long universityId,
                                                       @Query("userType") int userType,
                                                       @Query("courseType") int courseType,
                                                       @Query("keywords") String keywords,
                                                       @Query("start") int start,
                                                       @Query("length") int length);

    /**
     * The only course select without a userId, so this call does not narrow the results to a user.
     */
    @GET("course/course/select")
    Call<ServerResponse<Page<Course>>> selectCourses(@Query("universityId") long universityId,
                                                       @Query("userType") int userType,
                                                       @Query("courseType") int courseType,
                                                       @Query("keywords") String keywords,
                                                       @Query("start") int start,
                                                       @Query("length") int length);

    /**
     * Lists the classrooms of one university, paged by start and length.
     */
    @GET("course/classroom/select")
    Call<ServerResponse<Page<ClassRoom>>> selectClassrooms(@Query("universityId") long universityId,
                                                             @Query("start") int start,
                                                             @Query("length") int length);

    /**
     * Answers a plain list of Member, not a Page, for the course named by courseDetailId.
     */
    @GET("course/course/member")
    Call<ServerResponse<List<Member>>> getCourseMembers(@Query("courseDetailId") int courseDetailId);

    /**
     * The seat chart as text, rows separated by "\r\n".
     */
    @GET("course/course/seat")
    Call<ServerResponse<String>> getRoomSeat(@Query("courseDetailId") int courseDetailId);

    /**
     * Takes no arguments and answers a plain list of SchoolTerm.
     */
    @GET("course/term/list")
    Call<ServerResponse<List<SchoolTerm>>> getTermList();

    /**
     * The AddCourse body is the whole request; no query keys go with it.
     */
    @POST("course/course/addMember")
    Call<ServerResponse<Void>> addMember(@Body AddCourse addCourse);

    /**
     * Success is read from the ServerResponse envelope alone, because no data comes back.
     */
    @POST("course/course/create")
    Call<ServerResponse<Void>> createCourse(@Body CreateCourse createCourse);

    /**
     * Like the other POST calls, this takes its parameters only from the DeleteCourse body.
     */
    @POST("course/course/delete")
    Call<ServerResponse<Void>> deleteCourse(@Body DeleteCourse deleteCourse);
}
