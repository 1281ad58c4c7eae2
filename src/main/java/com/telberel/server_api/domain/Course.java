/*
 * Describes one scheduled course: its ids, names, weekday, first and last period numbers, type,
 * colour flag and a nullable sign status. Two Course objects are equal when they share
 * courseDetailId, so sets and map keys hold at most one entry per detail id even if id or other
 * fields differ. Only signStatus has a setter, and actStartTime is public as well as having a
 * getter.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class Course implements Serializable {
    public String actStartTime;
    private int id;
    private int courseDetailId;
    private int teacherId;
    private String name;
    private String roomName;
    private String teacherName;
    private String weekDayName;
    private int startTh;
    private int endTh;
    private int weekDay;
    private int colorFlag;
    private int courseType;
    /**
     * Boxed so that null can stand for no known sign status.
     */
    private Integer signStatus;

    public String getActStartTime() {
        return actStartTime;
    }

    public int getId() {
        return id;
    }

    public int getCourseDetailId() {
        return courseDetailId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getName() {
        return name;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getWeekDayName() {
        return weekDayName;
    }

    public int getStartTh() {
        return startTh;
    }

    public int getEndTh() {
        return endTh;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public int getColorFlag() {
        return colorFlag;
    }

    public int getCourseType() {
        return courseType;
    }

    public Integer getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(Integer signStatus) {
        this.signStatus = signStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Course)) {
            return false;
        }
        Course other = (Course) o;
        // Equality uses courseDetailId alone, so objects with id 3 and id 4 but courseDetailId 10
        // are equal.
        return courseDetailId == other.courseDetailId;
    }

    @Override
    public int hashCode() {
        // Returns the detail id itself, which keeps hashCode in line with equals, since equal
        // objects share that id.
        return courseDetailId;
    }
}
