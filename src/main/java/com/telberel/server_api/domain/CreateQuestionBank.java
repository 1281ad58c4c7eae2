/*
 * Holds the name and the boxed type for a new question bank, both set through setters.
 */
package com.telberel.server_api.domain;

public class CreateQuestionBank {
    private String name;
    private Integer type;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
