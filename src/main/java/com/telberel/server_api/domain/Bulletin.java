/*
 * Read-only bulletin entry with an id, title, inform text, a long time, an int named revert and a
 * status. Status is the only field with a setter, so it is the one value that can change on an
 * existing object.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class Bulletin implements Serializable {
    private int id;
    private String title;
    private String inform;
    private long time;
    private int revert;
    private int status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getInform() {
        return inform;
    }

    public long getTime() {
        return time;
    }

    public int getRevert() {
        return revert;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
