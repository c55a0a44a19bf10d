/*
 * Gson model of a reward entry: an amount, a User and a pay_time string that is kept unparsed.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reward {

    @Expose
    @SerializedName("amount")
    public double amount;

    @Expose
    @SerializedName("user")
    public User user;

    /**
     * Kept as raw text; DateUtil.parseDateTime turns it into a Date only if it follows yyyy-MM-dd
     * HH:mm:ss.
     */
    @Expose
    @SerializedName("pay_time")
    public String payTime;

}
