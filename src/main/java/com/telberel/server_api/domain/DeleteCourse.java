/*
 * Names a course to delete by course detail id, id and course type; each of the three ints stays 0
 * if its setter is not called.
 */
package com.telberel.server_api.domain;

public class DeleteCourse {
    private int courseDetailId;
    private int id;
    private int courseType;

    public void setCourseDetailId(int courseDetailId) {
        this.courseDetailId = courseDetailId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
}
