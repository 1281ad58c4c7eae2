/*
 * Gathers an update to a vote: id, status, type and title, all set through setters and not read
 * back here. Any int left unset stays 0.
 */
package com.telberel.server_api.domain;

public class UpdateVoteStatus {
    private int id;
    private int status;
    private int type;
    private String title;

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
