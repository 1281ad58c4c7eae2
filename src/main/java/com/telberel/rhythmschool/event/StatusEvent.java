/*
 * Pairs an id with an EXIST or DELETE presence value, both set at construction; getId reads the
 * id.
 */
package com.telberel.rhythmschool.event;

public class StatusEvent {
    public enum Presence {EXIST, DELETE}

    private Presence status;
    private long id;

    public StatusEvent(Presence status, long id) {
        this.status = status;
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
