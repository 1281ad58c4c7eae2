/*
 * Holds a phone number and a new password for a password reset, both set through setters.
 */
package com.telberel.server_api.domain;

public class ForgetPassword {
    private String password;
    private String phone;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
