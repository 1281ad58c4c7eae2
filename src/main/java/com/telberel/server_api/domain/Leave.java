/*
 * Read-only leave entry with an id, user name, creation time, reason, status and resource id; only
 * status has a setter.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class Leave implements Serializable {
    private int id;
    private String userName;
    /**
     * A boxed Long, so a missing time reads back as null and must be checked before it is unboxed.
     */
    private Long createTime;
    private String reason;
    /**
     * Nullable like createTime, and setStatus can also store null.
     */
    private Integer status;
    private int resourceId;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getReason() {
        return reason;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getResourceId() {
        return resourceId;
    }
}
