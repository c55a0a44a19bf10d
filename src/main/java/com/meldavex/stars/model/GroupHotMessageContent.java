/*
 * Gson target for the decoded content string of GroupHotMessage. Which fields are filled depends
 * on the message kind, as the key comments show; fields for other kinds stay null, 0 or false.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupHotMessageContent {
    @Expose
    @SerializedName("content")//RC:TxtMsg  content字段
    public String content;
    
    @Expose
    @SerializedName("imageUri")//RC:ImgMsg imageUri字段
    public String imageUri;
    
    @Expose
    @SerializedName("duration")//RC:VcMsg duration字段
    public int duration;
    
    @Expose
    @SerializedName("extra")//RC:VcMsg extra字段
    public String extra;
    
    @Expose
    @SerializedName("isFull")
    public boolean isFull;
    
    @Expose
    @SerializedName("user")
    public GroupHotMessageContentUser user;
}
