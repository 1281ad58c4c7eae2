/*
 * Lists the kinds of SMS code sending, each with a fixed int from 1 to 4.
 */
package com.telberel.server_api.domain;

public enum SendSmsType {
    REGISTER(1), FORGET_PASSWORD(2), BINDING(3), UPDATE(4);

    /**
     * getType returns this number, not the ordinal, so REGISTER gives 1 while its ordinal is 0.
     */
    private final int type;

    SendSmsType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
