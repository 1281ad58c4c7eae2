/*
 * Carries the long id of a group to delete.
 */
package com.telberel.server_api.domain;

public class DeleteGroup {
    private long groupId;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
