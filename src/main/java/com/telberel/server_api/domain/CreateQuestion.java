package com.telberel.server_api.domain;

public class CreateQuestion {
    private Integer id;
    private Integer libId;
    private Integer difficulty;
    private Integer type;
    private String content;
    private String answer;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLibId(Integer libId) {
        this.libId = libId;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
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
