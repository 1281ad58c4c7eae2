/*
 * Pairs a classroom id with its name, both read-only, with no setters.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class ClassRoom implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
