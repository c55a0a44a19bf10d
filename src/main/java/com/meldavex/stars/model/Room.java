/*
 * Gson model of a room, read and written through JsonUtils, whose Gson maps only @Expose fields,
 * so mode never travels in JSON. Room inherits its Long id from TData, and RoomHolder wraps one
 * instance to edit it while tracking changes. Fields missing from the JSON keep their Java
 * defaults.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Room extends TData<Long> {
    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_OPEN = 1;
    public static final int TYPE_PUBLIC = 0;
    public static final int TYPE_PRIVATE = 1;
    public static final int TYPE_SECRET = 2;

    private static final int NO_LIMIT = -1;

    /**
     * mode is private and has no setter, so this factory is the only way to get mode 1; any other
     * Room, including every parsed one, has mode 0.
     */
    public static Room createPrepared() {
        Room r = new Room();
        r.mode = 1;
        return r;
    }

    private int mode = 0;

    public int getMode() {
        return mode;
    }

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("intro")
    public String intro;


    @Expose
    @SerializedName("tags")
    public List<Tag> tags;


    @Expose
    @SerializedName("user_amount")
    public int userAmount;

    @Expose
    @SerializedName("status")
    public int status;

    /**
     * Starts at NO_LIMIT (-1); Gson uses the no-argument constructor, so a room parsed from JSON
     * without limit_user_number keeps -1 rather than 0.
     */
    @Expose
    @SerializedName("limit_user_number")
    public int limitUserNumber = NO_LIMIT;

    @Expose
    @SerializedName("rent")
    public double rent;

    @Expose
    @SerializedName("avatar_url")
    public String avatarUrl;

    @Expose
    @SerializedName("create_time")
    public String createTime;

    @Expose
    @SerializedName("last_content_updated")
    public String lastContentUpdated;

    @Expose
    @SerializedName("joined")
    public boolean joined;

    @Expose
    @SerializedName("owner")
    public boolean owner;

    @Expose
    @SerializedName("is_black")
    public boolean isBlack;

    /**
     * Holds only user ids as Long values, not User objects, unlike creator and users.
     */
    @Expose
    @SerializedName("admin_users")
    public List<Long> adminUserIds;

    @Expose
    @SerializedName("creator")
    public User creator;

    @Expose
    @SerializedName("question_info")
    public Question questionInfo;

    @Expose
    @SerializedName("balance")
    public double balance;

    @Expose
    @SerializedName("users")
    public List<Member> users;
}
