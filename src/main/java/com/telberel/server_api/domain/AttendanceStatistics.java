/*
 * Holds the attendance counts for one entry together with its name, course name and teacher name,
 * all read through getters. There are no setters, so the fields are filled only by
 * deserialization. Serializable lets an instance be written with Java serialization.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class AttendanceStatistics implements Serializable {
    private String name;
    private String courseName;
    private String teacherName;
    /**
     * Each count is its own int, and nothing here checks that the late, leave-early, leave and
     * absence counts agree with the total or actual count.
     */
    private int totalNum;
    private int actNum;
    private int lateNum;
    private int leaveEarlyNum;
    private int leaveNum;
    private int absenceNum;

    public String getName() {
        return name;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getActNum() {
        return actNum;
    }

    public int getLateNum() {
        return lateNum;
    }

    public int getLeaveEarlyNum() {
        return leaveEarlyNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public int getAbsenceNum() {
        return absenceNum;
    }
}
