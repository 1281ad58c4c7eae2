/*
 * One school entry with a boxed id, a name, a code, a level and the code of a parent entry, all
 * settable. An entry refers to its parent only by the parentCode string, not by an object
 * reference.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class School implements Serializable {
    private Long id;
    private String name;
    private String code;
    private int level;
    /**
     * Can hold null or any string; nothing here checks that an entry with a matching code exists.
     */
    private String parentCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }
}
