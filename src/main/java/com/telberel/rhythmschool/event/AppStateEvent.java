/*
 * Immutable value that pairs a request flag with an integer code, both fixed at construction and
 * read through isReq and getCode.
 */
package com.telberel.rhythmschool.event;

public class AppStateEvent {
    private boolean isRequest;
    private int code;

    public AppStateEvent(boolean isReq, int code) {
        this.isRequest = isReq;
        this.code = code;
    }

    public boolean isReq() {
        return isRequest;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AppStateEvent{" +
                "isReq=" + isRequest +
                ", code=" + code +
                '}';
    }
}
