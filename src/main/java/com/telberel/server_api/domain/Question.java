/*
 * One question from a bank: id, bank id, content, answer, difficulty and type, all settable.
 * Equality uses only the id through Objects.equals. So two questions with null ids are equal, and
 * a set of unsaved questions keeps just one of them. Subject extends this class and the check uses
 * instanceof, so a Subject equals a Question with the same id.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;
import java.util.Objects;

public class Question implements Serializable {
    private Integer id;
    private Integer libId;
    private String content;
    private String answer;
    private Integer difficulty;
    private Integer type;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Question)) {
            return false;
        }
        Question other = (Question) o;
        // Objects.equals handles null, so a null id equals another null id and never equals a set
        // id such as 5.
        return Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which stays in line with equals.
        return Objects.hashCode(id);
    }
}
