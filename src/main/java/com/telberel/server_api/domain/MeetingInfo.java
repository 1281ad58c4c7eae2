/*
 * Read-only pair of a meeting name and a seat label, both strings.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class MeetingInfo implements Serializable {
    private String name;
    private String seat;

    public String getName() {
        return name;
    }

    public String getSeat() {
        return seat;
    }
}
