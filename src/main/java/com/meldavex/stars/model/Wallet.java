package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One wallet record: where the money came from (type 1 register, 2 charge, 3 room rent,
 * 4 reward sent, 5 reward received, 6 room refund, 7 chat lucky money), when, and how much.
 */
public class Wallet {

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("amount")
    public double amount;

    @Expose
    @SerializedName("create_time")
    public String time;
}
