package io.rong.imkit.extend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How many praises one group message has; messageId is the message's extra.
 */
public class MessageInfo {
    @Expose
    @SerializedName("message_id")
    public String messageId;

    @Expose
    @SerializedName("amount")
    public int amount;
}
