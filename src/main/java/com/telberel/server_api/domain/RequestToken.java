/*
 * Holds the values for a token request: platform id, device id, numeric uid and user name. The
 * field and setter names keep their underscores, uid stays 0 when setUid is not called, and
 * toString prints all four values in that order.
 */
package com.telberel.server_api.domain;

public class RequestToken {
    private String platform_id;
    private String device_id;
    private long uid;
    private String user_name;

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        return "RequestToken{platform_id=" + platform_id + ", device_id=" + device_id + ", uid=" + uid + ", user_name=" + user_name + "}";
    }
}
