/*
 * Gathers a new group: name, remark, visibility, master and member ids. Unlike CreateGroup it has
 * no id or creation time, keeps master as a string and calls the member list members.
 */
package com.telberel.server_api.domain;

import java.util.List;

public class NewCreateGroup {
    private String name;
    private String remark;
    private int visibility;
    private String master;
    private List<Integer> members;

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setMembers(List<Integer> members) {
        this.members = members;
    }
}
