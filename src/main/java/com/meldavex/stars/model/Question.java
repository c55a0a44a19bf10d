/*
 * Gson-mapped quiz question with its name, its list of options and a creation time string.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question extends TData<Long> {
    @Expose
    @SerializedName("question_name")
    public String questionName;
    @Expose
    @SerializedName("options")
    public List<QuestionOption> options;
    @Expose
    @SerializedName("create_time")
    public String createTime;
}
