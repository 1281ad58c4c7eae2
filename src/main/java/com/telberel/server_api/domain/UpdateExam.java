/*
 * Carries the int id of an exam to update; the id is readable and settable.
 */
package com.telberel.server_api.domain;

public class UpdateExam {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
