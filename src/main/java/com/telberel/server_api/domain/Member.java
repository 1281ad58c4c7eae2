/*
 * One member entry: local avatar, name, work number, seat, nullable sign status, resource id and
 * user id. Equality and hash code rest on userId alone, so lists and sets treat two entries with
 * the same user id as the same member even when other fields differ.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class Member implements Serializable {
    /**
     * Holds -1 until setLocalAvatar is called, instead of the int default of 0.
     */
    private int localAvatar = -1;
    private String name;
    private String workNo;
    private String seat;
    private Integer signStatus;
    private String resourceId;
    private int userId;

    public int getLocalAvatar() {
        return localAvatar;
    }

    public void setLocalAvatar(int localAvatar) {
        this.localAvatar = localAvatar;
    }

    public String getName() {
        return name;
    }

    public String getWorkNo() {
        return workNo;
    }

    public String getSeat() {
        return seat;
    }

    public Integer getSignStatus() {
        return signStatus;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Member)) {
            return false;
        }
        Member other = (Member) o;
        // For example, userId 12 with seat A1 equals userId 12 with seat B3.
        return userId == other.userId;
    }

    @Override
    public int hashCode() {
        return userId;
    }
}
