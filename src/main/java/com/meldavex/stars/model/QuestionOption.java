/*
 * Gson-mapped answer option: text plus an int flag, where ANSWER_RIGHT (1) marks a right answer
 * and ANSWER_WRONG (0) a wrong one.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionOption extends TData<Long> {

    public static final int ANSWER_WRONG = 0;
    public static final int ANSWER_RIGHT = 1;

    /**
     * Takes the flag as an int, so callers should pass ANSWER_RIGHT or ANSWER_WRONG.
     */
    public QuestionOption(String text, int isRightAnswer) {
        this.text = text;
        this.isRightAnswer = isRightAnswer;
    }

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("is_right_answer")
    public int isRightAnswer;
}
