/*
 * Gson model with an integer type, a creator User, a create_time string and an amount; TYPE_ONE
 * and TYPE_TWO hold the int values 1 and 2.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardMe {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;


    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("creator")
    public User creator;

    @Expose
    @SerializedName("create_time")
    public String createTime;

    @Expose
    @SerializedName("amount")
    public double amount;
}
