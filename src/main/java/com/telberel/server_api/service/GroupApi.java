/*
 * Retrofit declarations for groups and their members. None of the GET calls sends a user key.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.CreateGroup;
import com.telberel.server_api.domain.DeleteGroup;
import com.telberel.server_api.domain.Group;
import com.telberel.server_api.domain.GroupMember;
import com.telberel.server_api.domain.JoinGroup;
import com.telberel.server_api.domain.NewCreateGroup;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

/**
 * The current user's groups. The user is the one the token belongs to.
 */
public interface GroupApi {
    /**
     * Takes no parameters and answers a plain list of Group.
     */
    @GET("course/group/list")
    Call<ServerResponse<List<Group>>> getGroups();

    /**
     * Group ids are long here, while createGroupWithId answers an Integer id.
     */
    @GET("course/group/detail")
    Call<ServerResponse<Group>> getGroupById(@Query("id") long id);

    /**
     * Answers a plain list of GroupMember for the given groupId.
     */
    @GET("course/group/member")
    Call<ServerResponse<List<GroupMember>>> getGroupMembers(@Query("groupId") long groupId);

    /**
     * createGroup and updateGroup post the same CreateGroup body, so the path alone separates a
     * new group from an edit.
     */
    @POST("course/group/create")
    Call<ServerResponse<Void>> createGroup(@Body CreateGroup group);

    @POST("course/group/update")
    Call<ServerResponse<Void>> updateGroup(@Body CreateGroup group);

    /**
     * Answers the new group's id.
     */
    @POST("course/group/createWithId")
    Call<ServerResponse<Integer>> createGroupWithId(@Body NewCreateGroup group);

    /**
     * Adds users as described by the JoinGroup body, and the answer carries no data.
     */
    @POST("course/group/addUser")
    Call<ServerResponse<Void>> addGroupUser(@Body JoinGroup joinGroup);

    /**
     * Leaves the group whose id the body holds under "id".
     */
    @POST("course/group/exit")
    Call<ServerResponse<Void>> existGroup(@Body Map<String, Object> params);

    /**
     * Deletion takes a typed DeleteGroup body, whereas exit takes an untyped map.
     */
    @POST("course/group/delete")
    Call<ServerResponse<Void>> deleteGroup(@Body DeleteGroup deleteGroup);
}
