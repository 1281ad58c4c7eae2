/*
 * Read-only question bank entry made of an int id and a name.
 */
package com.telberel.server_api.domain;

public class QuestionBank {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
