/*
 * Gathers the values needed to create a course: name, type, weekday, first and last period, room
 * id, semester, start date, a list of week ranges and a list of student ids. Every field is set
 * through a setter, and nothing in the class reads them back.
 */
package com.telberel.server_api.domain;

import java.util.List;

public class CreateCourse {
    private String name;
    private int courseType;
    private int weekDay;
    private int startTh;
    private int endTh;
    private int roomId;
    private String semester;
    /**
     * Each CourseWeek gives one start-to-end range, so a course that runs weeks 1 to 8 and 10 to
     * 16 needs two entries.
     */
    private List<CourseWeek> courseWeekList;
    private String startDate;
    /**
     * Student ids are kept as strings here, while the room id is an int.
     */
    private List<String> studentIdList;

    public void setName(String name) {
        this.name = name;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public void setStartTh(int startTh) {
        this.startTh = startTh;
    }

    public void setEndTh(int endTh) {
        this.endTh = endTh;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setCourseWeekList(List<CourseWeek> courseWeekList) {
        this.courseWeekList = courseWeekList;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStudentIdList(List<String> studentIdList) {
        this.studentIdList = studentIdList;
    }
}
