/*
 * Wraps a list of subjects given at construction; getSubjects returns that same list instance.
 */
package com.telberel.rhythmschool.event;

import com.telberel.server_api.domain.Subject;

import java.util.List;

public class SubjectListHolder {
    private List<Subject> subjects;

    public SubjectListHolder(List<Subject> subjects){
        this.subjects=subjects;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }
}
