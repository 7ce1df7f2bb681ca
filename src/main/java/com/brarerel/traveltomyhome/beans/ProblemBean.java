/*
 * Holds one question-and-answer entry with a boolean open state and an int qid. qid has only a
 * setter.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class ProblemBean implements Serializable {
    private String question;
    private String answer;
    /**
     * open starts false for every new instance, so isOpen() returns false until setOpen(true) is
     * called.
     */
    private boolean open;
    private int qid;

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

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }
}
