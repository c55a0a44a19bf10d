/*
 * Gson-mapped room member with a name, an avatar, an int status and a join time string.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Member extends TData<Long> {

    /**
     * Role codes numbered from 1 for owner to 4 for guest.
     */
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_ADMIN = 2;
    public static final int ROLE_MEMBER = 3;
    public static final int ROLE_GUEST = 4;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("join_time")
    public String joinTime;
}
