/*
 * Gson-mapped pair of a group id and the isNotify flag for that group.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupNotify {
    @Expose
    @SerializedName("groupId")
    public long groupId;
    @Expose
    @SerializedName("isNotify")
    public boolean isNotify;
}
