/*
 * Pairs a message id with a status; both are fixed at construction and have no getters or setters.
 */
package com.telberel.server_api.domain;

public class MessageReceipt {
    private int id;
    private int status;

    public MessageReceipt(int id, int status) {
        this.id = id;
        this.status = status;
    }
}
