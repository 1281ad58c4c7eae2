/*
 * A vote record that implements Serializable. Every field has a getter, but only status has a
 * setter, so status is the one value callers can change later. createTime is a long; the other
 * fields are ints or strings.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class Vote implements Serializable {
    private int id;
    private String title;
    private String votedName;
    private long createTime;
    private int status;
    private int type;
    private int voted;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVotedName() {
        return votedName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getVoted() {
        return voted;
    }
}
