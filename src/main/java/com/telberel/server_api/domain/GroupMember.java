/*
 * Holds one group member's name, readable through getName.
 */
package com.telberel.server_api.domain;

public class GroupMember {
    private String name;

    public String getName() {
        return name;
    }
}
