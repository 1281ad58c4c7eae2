/*
 * Holds a teacher id as a string and a boxed term id, which stays null until setTermId is called.
 */
package com.telberel.server_api.domain;

public class SyncTeacherUserInfo {
    private String teacherId;
    private Integer termId;

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTermId(Integer termId) {
        this.termId = termId;
    }
}
