/*
 * Gson-mapped claim by one user, with the claim's creation time string and a one-letter status.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BenefitsRob {

    @Expose
    @SerializedName("user")
    public User user;
    
    /**
     * Expected status letters. status is a String, so compare it with equals; any other letter
     * matches none of these.
     */
    public static final String STATUS_PAID = "P";
    public static final String STATUS_EXPIRED = "E";
    public static final String STATUS_DELIVERED = "D";
    public static final String STATUS_CANCELLED = "C";

    @Expose
    @SerializedName("create_time")
    public String createTime;

    @Expose
    @SerializedName("status")
    public String status;


}
