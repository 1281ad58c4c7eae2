/*
 * Holds an id and a sex value for a user info update; sex can be read back, but the id cannot.
 */
package com.telberel.server_api.domain;

public class UpdateUserInfo {
    private String id;
    private int sex;

    public void setId(String id) {
        this.id = id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
