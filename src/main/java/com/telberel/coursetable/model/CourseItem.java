/*
 * Holds one course's name, room, id, section placement and day or week numbers as plain fields.
 * CourseTableView reads the name, room, start section and span. dayOfWeek and week can only be set
 * here, and nothing shown reads them.
 */
package com.telberel.coursetable.model;

public class CourseItem {

    private String courseName;
    private String room;
    private int id;
    /**
     * This is one-based: the table's first margin is (startSection - 1) × sectionHeight. The
     * default of 0 makes the table stop adding that day's courses.
     */
    private int startSection;
    /**
     * The cell's height is this many section rows. A value of 0 also stops that day's layout.
     */
    private int sectionSpan;
    private int dayOfWeek;
    private int week;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getStartSection() {
        return startSection;
    }

    public void setStartSection(int startSection) {
        this.startSection = startSection;
    }

    public int getSectionSpan() {
        return sectionSpan;
    }

    public void setSectionSpan(int sectionSpan) {
        this.sectionSpan = sectionSpan;
    }


    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
