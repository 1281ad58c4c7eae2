/*
 * Read-only group entry with a long id, a name, master as a long and the creation time as a
 * string. Unlike Exam or Member it has no equals, so two Group objects compare by identity.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class Group implements Serializable {
    private long id;
    private String name;
    private long master;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getMaster() {
        return master;
    }

    public String getCreateTime() {
        return createTime;
    }
}
