/*
 * Holds one range of weeks, from startWeek to endWeek, filled through setters; CreateCourse keeps
 * a list of these ranges.
 */
package com.telberel.server_api.domain;

public class CourseWeek {
    private int startWeek;
    private int endWeek;

    public void setStartWeek(int startWeek) {
        this.startWeek = startWeek;
    }

    public void setEndWeek(int endWeek) {
        this.endWeek = endWeek;
    }
}
