/*
 * Supplies the GroupApi service for the lazy property in GroupsActivity: the shared INSTANCE is
 * the zero-argument function, and each invoke asks ApiUtils for the service again.
 */
package com.telberel.rhythmschool.client.message;

import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.GroupApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GroupApiProvider extends Lambda<GroupApi> implements Function0<GroupApi> {
    public static final GroupApiProvider INSTANCE = new GroupApiProvider();

    GroupApiProvider() {
        super(0);
    }

    @Override
    public GroupApi invoke() {
        return createGroupApi();
    }

    public final GroupApi createGroupApi() {
        Object obj = ApiUtils.getService(GroupApi.class);
        return (GroupApi) obj;
    }
}
