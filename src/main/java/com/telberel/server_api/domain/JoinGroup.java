/*
 * Carries the id of the group to join as a string, while Group keeps its id as a long.
 */
package com.telberel.server_api.domain;

public class JoinGroup {
    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
