package io.rong.imkit.extend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group's praised messages, and the ids of those the current user praised.
 */
public class MessageInfoList {
    @Expose
    @SerializedName("infos")
    public List<MessageInfo> infos;

    @Expose
    @SerializedName("liked")
    public List<String> liked;
}
