/*
 * Gson-mapped group member with an id, name and portrait, plus per-group int counters read from
 * group_envelope, group_seeds and left_change_times. Each counter stays 0 when its key is absent.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupUser {
    @Expose
    @SerializedName("userId")
    public long userId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("portraitUri")
    public String portraitUri;

    @Expose
    @SerializedName("group_envelope")
    public int groupEnvelope;

    @Expose
    @SerializedName("group_seeds")
    public int groupSeeds;

    @Expose
    @SerializedName("left_change_times")
    public int leftChangeTimes;
}
