/*
 * Holds a status and an id for an audit, plus a reason that stays null when the two-argument
 * constructor is used.
 */
package com.telberel.server_api.domain;

public class Audit {
    private int status;
    private int id;
    private String reason;

    public Audit(int status, int id) {
        this.status = status;
        this.id = id;
    }

    /**
     * Calls the two-argument constructor first, then adds the reason.
     */
    public Audit(int status, int id, String reason) {
        this(status, id);
        this.reason = reason;
    }
}
