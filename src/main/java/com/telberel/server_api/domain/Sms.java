/*
 * Holds a phone number, an SMS type and a code, all readable and settable. The type is a plain
 * int: SendSmsType.getType gives values such as 2 for FORGET_PASSWORD that fit it, but nothing
 * here checks that the value is one of them.
 */
package com.telberel.server_api.domain;

public class Sms {
    private String phone;
    private int type;
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
