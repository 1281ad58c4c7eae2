/*
 * Declares Retrofit calls for meetings, meeting rooms and members. Most lookups reuse three GET
 * paths (meeting select, meeting select user and meetingroom select) and differ only in the query
 * keys they send, so the server picks the filter from the keys present. Paged results come back as
 * a Page, and start and length pass through unchanged. Writes are POSTs whose body is either a
 * domain object or a string-keyed map whose keys the caller must supply.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.CreateMeeting;
import com.telberel.server_api.domain.Meeting;
import com.telberel.server_api.domain.MeetingInfo;
import com.telberel.server_api.domain.Member;
import com.telberel.server_api.domain.SignResult;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

public interface MeetingApi {
    @POST("course/meeting/create")
    Call<ServerResponse<Void>> createMeeting(@Body CreateMeeting meeting);

    /**
     * Sends createUser, startTime, start and length, with the creator_id parameter bound to
     * createUser. Retrofit leaves out a query key whose String value is null, so a null time drops
     * the startTime filter.
     */
    @GET("course/meeting/select")
    Call<ServerResponse<Page<Meeting>>> selectMeetingsByCreator(@Query("start") int start,
                                                                   @Query("createUser") String creator_id,
                                                                   @Query("startTime") String time,
                                                                   @Query("length") int length);

    /**
     * Uses the same path as the creator lookup but filters by teacherId and keywords. A null
     * keywords string is left out of the URL.
     */
    @GET("course/meeting/select")
    Call<ServerResponse<Page<Meeting>>> selectMeetingsByTeacher(@Query("teacherId") String teacher_id,
                                                                   @Query("start") int start,
                                                                   @Query("length") int length,
                                                                   @Query("keywords") String keywords);

    /**
     * Whatever is passed as meeting_id is sent under the userId key. The call filters by that
     * value and, when time is not null, also by startTime.
     */
    @GET("course/meeting/select/user")
    Call<ServerResponse<Page<Meeting>>> selectUserMeetings(@Query("start") int start,
                                                              @Query("userId") String meeting_id,
                                                              @Query("startTime") String time,
                                                              @Query("length") int length);

    @GET("course/meeting/select/user")
    Call<ServerResponse<Page<Meeting>>> selectUserMeetingsByKeywords(@Query("userId") String meeting_id,
                                                              @Query("start") int start,
                                                              @Query("length") int length,
                                                              @Query("keywords") String keywords);

    /**
     * Looks up rooms by both id and universityId. Either String may be null, and Retrofit then
     * omits that key.
     */
    @GET("course/meetingroom/select")
    Call<ServerResponse<Page<MeetingInfo>>> selectMeetingRooms(@Query("id") String id,
                                                                  @Query("universityId") String universityId,
                                                                  @Query("start") int start,
                                                                  @Query("length") int length);

    @GET("course/meeting/member")
    Call<ServerResponse<List<Member>>> getMeetingMembers(@Query("meetingId") int meetingId);

    @GET("course/meeting/select")
    Call<ServerResponse<Page<Meeting>>> selectMeetingsByTeacherAndTime(@Query("teacherId") String teacher_id,
                                                                          @Query("startTime") String startTime,
                                                                          @Query("start") int start,
                                                                          @Query("length") int length);

    /**
     * The map becomes the POST body unchanged, so its keys must match what the delete endpoint
     * expects. This interface defines none of those keys.
     */
    @POST("course/meeting/delete")
    Call<ServerResponse<Void>> deleteMeeting(@Body Map<String, String> parms);

    @GET("course/meetingroom/select")
    Call<ServerResponse<Page<MeetingInfo>>> selectMeetingRoomsByUniversity(@Query("universityId") String universityId,
                                                                         @Query("start") int start,
                                                                         @Query("length") int length);

    @GET("course/meeting/select/user")
    Call<ServerResponse<Page<Meeting>>> selectUserMeetingsByTime(@Query("userId") String userId,
                                                                    @Query("startTime") String startTime,
                                                                    @Query("start") int start,
                                                                    @Query("length") int length);

    /**
     * Filters the user-meeting path by the id key rather than userId. The meeting_id value
     * therefore lands under a different key here than in the other user-meeting calls.
     */
    @GET("course/meeting/select/user")
    Call<ServerResponse<Page<Meeting>>> selectUserMeetingsById(@Query("id") String meeting_id,
                                                               @Query("start") int start,
                                                               @Query("length") int length);

    /**
     * Unlike the other map-body posts, this one returns a SignResult payload.
     */
    @POST("course/meeting/sign")
    Call<ServerResponse<SignResult>> signMeeting(@Body Map<String, String> parms);

    @GET("course/meeting/select/user")
    Call<ServerResponse<Page<Meeting>>> selectUserMeetingsByDetail(@Query("detailId") String detailId,
                                                                      @Query("start") int start,
                                                                      @Query("length") int length);

    @POST("course/meeting/detail/delete")
    Call<ServerResponse<Void>> deleteMeetingDetail(@Body Map<String, String> parms);

    /**
     * Map values are typed Object, so values of mixed types can share one body.
     */
    @POST("course/meeting/addMember")
    Call<ServerResponse<Void>> addMeetingMember(@Body Map<String, Object> parms);
}
