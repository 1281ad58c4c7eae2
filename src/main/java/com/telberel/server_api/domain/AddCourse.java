/*
 * Carries an id and a student id, both as strings, through plain getters and setters that do no
 * checks.
 */
package com.telberel.server_api.domain;

public class AddCourse {
    private String id;
    private String studentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
