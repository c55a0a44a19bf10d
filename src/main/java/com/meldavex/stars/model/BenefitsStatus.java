/*
 * Gson-mapped user, creation time and one-letter status. The fields and status letters are the
 * same as in BenefitsRob, but the two classes share no type.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BenefitsStatus {

    @Expose
    @SerializedName("user")
    public User user;

    @Expose
    @SerializedName("create_time")
    public String createTime;

    @Expose
    @SerializedName("status")
    public String status;

    /**
     * Parsed strings are separate objects, so test status against these with equals rather than
     * ==.
     */
    public static final String STATUS_PAID = "P";
    public static final String STATUS_EXPIRED = "E";
    public static final String STATUS_DELIVERED = "D";
    public static final String STATUS_CANCELLED = "C";

}
