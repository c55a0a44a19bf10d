/*
 * Gson-mapped device registration that ties a user id to an operating system name and a push
 * device token.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device extends TData<Long> {

    @Expose
    @SerializedName("user_id")
    public long userId;

    /**
     * Values for os, compared as exact strings, so case and the space in "Other OS" must match.
     */
    public static final String OS_IOS = "iOS";
    public static final String OS_ANDROID = "Android";
    public static final String OS_OTHER = "Other OS";

    @Expose
    @SerializedName("os")
    public String os;

    @Expose
    @SerializedName("device_token")
    public String deviceToken;

}
