/*
 * Exposes a private Course field through a single getter.
 */
package com.telberel.rhythmschool.event;

import com.telberel.server_api.domain.Course;

public class CourseHolder {
    private Course course;

    public Course getCourse() {
        return course;
    }


}
