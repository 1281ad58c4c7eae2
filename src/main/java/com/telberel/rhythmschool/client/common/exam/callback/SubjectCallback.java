/*
 * Lets a host receive a loaded list of subjects and a single selected subject.
 */
package com.telberel.rhythmschool.client.common.exam.callback;

import com.telberel.server_api.domain.Subject;

import java.util.List;

public interface SubjectCallback {
    void onSubjectsLoaded(List<Subject> subjects);

    void onSubjectSelected(Subject subject);
}
