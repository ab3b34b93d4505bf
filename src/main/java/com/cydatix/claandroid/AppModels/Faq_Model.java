package com.cydatix.claandroid.AppModels;

/**
 * One question and its answer. The answer may hold HTML.
 * Filled by Gson from the server's reply: the field names are the reply's keys.
 */
public class Faq_Model {

    String question, answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
