/*
 * Wraps a set of questions given at construction; getQuestions returns that same set instance, not
 * a copy.
 */
package com.telberel.rhythmschool.event;

import com.telberel.server_api.domain.Question;

import java.util.Set;

public class QuestionSetHolder {
    private Set<Question> questions;


    public QuestionSetHolder(Set<Question> questions){
        this.questions=questions;
    }

    public Set<Question> getQuestions() {
        return questions;
    }
}
