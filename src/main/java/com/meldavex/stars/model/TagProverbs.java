/*
 * Gson model of a proverbs text with a one-letter status string, its creator, creation and check
 * times, extra text, a like count and a has_liked flag. The STATUS constants hold the letters P, C
 * and R.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagProverbs extends TData<Long> {
    public static String STATUS_PENDING = "P";
    public static String STATUS_CONFIRMED = "C";
    public static String STATUS_REJECTED = "R";

    @Expose
    @SerializedName("proverbs")
    public String proverbs;

    /**
     * A String, so compare it with equals against the STATUS constants, not with ==.
     */
    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("creator")
    public User creator;


    @Expose
    @SerializedName("create_time")
    public String createTime;


    @Expose
    @SerializedName("extra")
    public String extra;

    @Expose
    @SerializedName("check_time")
    public String checkTime;

    @Expose
    @SerializedName("like_amount")
    public int likeAmount;

    @Expose
    @SerializedName("has_liked")
    public boolean hasLiked;
}
