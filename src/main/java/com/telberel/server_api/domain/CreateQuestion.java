/*
 * Holds the editable fields of a question: id, bank id, difficulty, type, content and answer. All
 * numeric fields are boxed Integers, so an unset value is null rather than 0. It has the same
 * fields as Question but no equals or hashCode, so two instances compare by identity.
 */
package com.telberel.server_api.domain;

public class CreateQuestion {
    private Integer id;
    private Integer libId;
    private Integer difficulty;
    private Integer type;
    private String content;
    private String answer;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLibId() {
        return libId;
    }

    public void setLibId(Integer libId) {
        this.libId = libId;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
