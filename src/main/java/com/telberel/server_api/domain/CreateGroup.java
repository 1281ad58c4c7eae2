/*
 * Collects the values for creating a group: id, name, remark, creation time, creator id, member
 * ids and a visibility value. Every field is set through a setter, and nothing here reads them
 * back.
 */
package com.telberel.server_api.domain;

import java.util.List;

public class CreateGroup {
    /**
     * A boxed Long, so it stays null until setId is called; setId takes a primitive long and boxes
     * it.
     */
    private Long id;
    private String name;
    private String remark;
    private String createTime;
    private String creatorId;
    /**
     * Member ids are Integers, although creatorId is a String.
     */
    private List<Integer> groupUserList;
    /**
     * Also boxed, so it stays null until setVisibility stores an int value.
     */
    private Integer visibility;

    public void setId(long id) {
        this.id = id;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setGroupUserList(List<Integer> groupUserList) {
        this.groupUserList = groupUserList;
    }
}
