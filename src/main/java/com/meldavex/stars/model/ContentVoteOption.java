/*
 * Gson-mapped vote option: the text that Content.findOptionIndex matches against, its vote count
 * from voted_amounts, and its creation time string.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentVoteOption extends TData<Long> {

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("voted_amounts")
    public int votedAmounts;

    @Expose
    @SerializedName("create_time")
    public String createTime;
}
