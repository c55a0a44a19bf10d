/*
 * Gson-mapped group chat message whose content field is itself a JSON string. parseContent decodes
 * that string into GroupHotMessageContent on demand, and objectName, one of the MSG_* values,
 * shows which of the decoded fields apply.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.PatternValidator;

public class GroupHotMessage {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("creator_id")
    public long creatorId;
    @Expose
    @SerializedName("group_id")
    public String groupId;
    @Expose
    @SerializedName("object_name")
    public String objectName;
    @Expose
    @SerializedName("channel_type")
    public String channelType;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("create_time")
    public String createTime;
    @Expose
    @SerializedName("liked_amount")
    public int likedAmount;
    @Expose
    @SerializedName("has_liked")
    public boolean hasLiked;
    
    /**
     * Returns null when content is empty according to PatternValidator. Otherwise each call parses
     * the string again, so a caller that needs the result more than once should keep it.
     */
    public GroupHotMessageContent parseContent() {
        if (PatternValidator.isEmpty(content)) {
            return null;
        }
        return JsonUtils.fromJson(content, GroupHotMessageContent.class);
    }
    
    /**
     * Values of objectName, one per message kind: text, image and voice.
     */
    public static final String MSG_TEXT = "RC:TxtMsg";
    public static final String MSG_IMAGE = "RC:ImgMsg";
    public static final String MSG_VOICE = "RC:VcMsg";
    
    /**
     * Value of channelType for group messages.
     */
    public static final String CHANNEL_GROUP = "GROUP";
}
