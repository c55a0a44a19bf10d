/*
 * Gson model pairing a User with a numeric reward_amount, both mapped by their annotated JSON
 * keys.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankUserReward {
    @Expose
    @SerializedName("reward_amount")
    public double rewardAmount;

    @Expose
    @SerializedName("user")
    public User user;
}
