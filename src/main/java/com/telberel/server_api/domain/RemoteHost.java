/*
 * Describes a remote host with a boxed id, a display name, a host string and an allowregister
 * flag, all settable. The flag defaults to false, so it stays false until setAllowregister(true)
 * is called.
 */
package com.telberel.server_api.domain;

public class RemoteHost {
    private Long id;
    private String name;
    private String host;
    private boolean allowregister;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isAllowregister() {
        return allowregister;
    }

    public void setAllowregister(boolean allowregister) {
        this.allowregister = allowregister;
    }
}
