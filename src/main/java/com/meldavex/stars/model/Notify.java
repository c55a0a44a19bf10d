/*
 * Gson-mapped notification from a sender to a receiver about a room. It may carry a Content,
 * comment text, a reward amount, extra info and an Envelope, together with a primary or secondary
 * action code, an int status and a creation time string.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notify extends TData<Long> {

    @Expose
    @SerializedName("sender")
    public User sender;

    @Expose
    @SerializedName("receiver")
    public User receiver;

    //0: 主要 1:次要
    public static final int ACTION_PRIMARY = 0;
    public static final int ACTION_SECONDARY = 1;

    @Expose
    @SerializedName("action")
    public int action;

    @Expose
    @SerializedName("room_id")
    public long roomId;

    @Expose
    @SerializedName("content")
    public Content content;

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("create_time")
    public String createTime;

    @Expose
    @SerializedName("comment_text")
    public String commentText;

    /**
     * A String here, unlike the double amounts in Content and Envelope, so parse it before doing
     * any arithmetic.
     */
    @Expose
    @SerializedName("reward_amount")
    public String rewardAmount;

    @Expose
    @SerializedName("extra_info")
    public String extraInfo;

    @Expose
    @SerializedName("envelope")
    public Envelope envelope;

}
