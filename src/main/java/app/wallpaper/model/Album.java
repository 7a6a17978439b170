/*
 * Holds one quiz question with four option texts and the answer, set once in the constructor and
 * read through getters.
 */
package app.wallpaper.model;

import java.io.Serializable;

/**
 * One quiz question with its four options; the answer is the text of the right option.
 */
public class Album implements Serializable {

    private String id, question, optionA, optionB, optionC, optionD, answer;

    /**
     * Arguments go in this fixed order: id, question, options A to D, then the answer text.
     */
    public Album(String id, String question, String optionA, String optionB, String optionC,
                 String optionD, String answer) {
        this.id = id;
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getAnswer() {
        return answer;
    }
}
