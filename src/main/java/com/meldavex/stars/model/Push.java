/*
 * Gson-mapped push payload. pushType is room, content or envelope, and the payload carries the
 * matching ids, a receiver, a like count, an amount string, a balance, assist and helper details,
 * a reward type, user validation and an action.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Push {

    public static final int PUSH_TYPE_ROOM = 1;
    public static final int PUSH_TYPE_CONTENT = 2;
    public static final int PUSH_TYPE_ENVELOPE = 3;

    @Expose
    @SerializedName("push_type")
    public int pushType;

    @Expose
    @SerializedName("room_id")
    public long roomId;

    @Expose
    @SerializedName("content_id")
    public long contentId;

    /**
     * The key is spelled envelop_id, and the field name follows that spelling.
     */
    @Expose
    @SerializedName("envelop_id")
    public long envelopId;

    @Expose
    @SerializedName("receiver")
    public User receiver;

    @Expose
    @SerializedName("liked_count")
    public int likedCount;

    @Expose
    @SerializedName("amount")
    public String amount;

    /**
     * balance and action start at -1, and Gson keeps that value when the key is absent, so -1
     * means the key was absent and 0 means a real zero.
     */
    @Expose
    @SerializedName("balance")
    public double balance = -1;

    @Expose
    @SerializedName("is_assist")
    public boolean isAssist;

    @Expose
    @SerializedName("helper")
    public User helper;

    public static final int REWARD_TYPE_FIXED = 1;
    public static final int REWARD_TYPE_RANDOM = 1;
    public static final int REWARD_TYPE_BALANCE = 2;

    @Expose
    @SerializedName("reward_type")
    public int rewardType;

    @Expose
    @SerializedName("user_validate")
    public Validate userValidate;

    @Expose
    @SerializedName("action")
    public int action = -1;

}
