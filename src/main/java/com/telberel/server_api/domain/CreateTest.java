/*
 * Gathers the values for creating a test: name, related id and type, start time string, status,
 * chosen questions and an automatic-correcting value. relId, relType and autoCorrecting are boxed
 * and stay null until set, while status defaults to 0.
 */
package com.telberel.server_api.domain;

import java.util.List;

public class CreateTest {
    private String name;
    private Long relId;
    private Integer relType;
    private String startTime;
    private int status;
    /**
     * Holds full Subject objects, so each entry carries score, choices and resources as well as
     * the question fields.
     */
    private List<Subject> examQuestionList;
    private Integer autoCorrecting;

    public void setName(String name) {
        this.name = name;
    }

    public void setRelId(Long relId) {
        this.relId = relId;
    }

    public void setRelType(Integer relType) {
        this.relType = relType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExamQuestionList(List<Subject> examQuestionList) {
        this.examQuestionList = examQuestionList;
    }

    public void setAutoCorrecting(Integer autoCorrecting) {
        this.autoCorrecting = autoCorrecting;
    }
}
