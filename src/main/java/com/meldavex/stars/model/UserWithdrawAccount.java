/*
 * Gson model of a withdraw account with an int account_type, a name and a create_time string;
 * ACCOUNT_TYPE_DEFAULT is the value 1.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserWithdrawAccount extends TData<Long> {

    public static final int ACCOUNT_TYPE_DEFAULT = 1;


    @Expose
    @SerializedName("account_type")
    public int accountType;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("create_time")
    public String createTime;
}
