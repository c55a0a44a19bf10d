/*
 * Gson-mapped chat group with its id, name, creator, portrait, announcement, member count and the
 * current user's joined and blocked flags. Unlike most models here it does not extend TData. Its
 * JSON keys mix camelCase (groupId, portraitUri) with snake_case (user_amount, is_full), and each
 * field must keep its own spelling.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Group {
    @Expose
    @SerializedName("groupId")
    public long groupId;
    @Expose
    @SerializedName("groupName")
    public String groupName;
    @Expose
    @SerializedName("creator")
    public GroupUser creator;
    @Expose
    @SerializedName("portraitUri")
    public String portraitUri;
    @Expose
    @SerializedName("announcement")
    public String announcement;
    @Expose
    @SerializedName("user_amount")
    public int userAmount;
    @Expose
    @SerializedName("create_time")
    public String createTime;
    @Expose
    @SerializedName("is_full")
    public boolean isFull;// 用户数量超过限制
    @Expose
    @SerializedName("has_joined")
    public boolean hasJoined;
    @Expose
    @SerializedName("is_black")
    public boolean isBlack;
}
