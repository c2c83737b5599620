/*
 * Holds one frequently asked question paired with its answer, both as plain strings set and read
 * through accessors.
 */
package com.valvaro.survey.model;

/**
 * 常见问题
 */
public class ICommonQuestion {

    /**
     * 问题
     */
    private String question;

    /**
     * 答案
     */
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
