/*
 * Pairs an id with a new phone number, both fixed by the constructor.
 */
package com.telberel.server_api.domain;

public class UpdateMobile {
    private String id;
    private String phone;

    public UpdateMobile(String id, String phone) {
        this.id = id;
        this.phone = phone;
    }
}
