/*
 * Gson-mapped envelope with a one-letter status, a double amount and a like count.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Envelope extends TData<Long> {
    /**
     * status holds P while pending and C once closed; compare it with equals.
     */
    public static final String STATUS_PENDING = "P";
    public static final String STATUS_CLOSED  = "C";

    @Expose
    @SerializedName("status")
    public String status;
    
    @Expose
    @SerializedName("amount")
    public double amount;
    
    @Expose
    @SerializedName("liked_amount")
    public int likedAmount;
}
