package com.cydatix.claandroid.AppModels;

/**
 * One question and its answer. The answer may hold HTML.
 */
public class Faq_Model {

    String question, answer;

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
