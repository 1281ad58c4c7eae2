/*
 * Read-only meeting entry: ids for the meeting and its detail, names, room, creator, start and
 * sign-in times as strings, and a list of facilitators. FacilitatorInfo is a nested static type
 * that pairs a user name with a work number. The facilitator list starts empty rather than null,
 * and its getter returns that same list, so changes made to it show in the meeting.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Meeting implements Serializable {
    private int id;
    private int detailId;
    private String name;
    private String roomName;
    private int roomId;
    private int createUser;
    private String actStartTime;
    private String signStartTime;
    private String signEndTime;
    /**
     * Starts as an empty ArrayList, so a new Meeting returns an empty list, not null.
     */
    private List<FacilitatorInfo> facilitatorInfoList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getDetailId() {
        return detailId;
    }

    public String getName() {
        return name;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getCreateUser() {
        return createUser;
    }

    public String getActStartTime() {
        return actStartTime;
    }

    public String getSignStartTime() {
        return signStartTime;
    }

    public String getSignEndTime() {
        return signEndTime;
    }

    public List<FacilitatorInfo> getFacilitatorInfoList() {
        return facilitatorInfoList;
    }

    /**
     * Serializable like its outer class, because Java serialization of a Meeting would fail if the
     * list held entries that were not serializable.
     */
    public static class FacilitatorInfo implements Serializable {
        private String userName;
        private String workNo;

        public String getUserName() {
            return userName;
        }

        public String getWorkNo() {
            return workNo;
        }
    }
}
