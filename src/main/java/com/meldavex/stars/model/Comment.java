/*
 * Gson-mapped comment on a content item: its author, the user replied to, the content id, the text
 * and the creation time string.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment extends TData<Long> {
    @Expose
    @SerializedName("user")
    public User user;
    @Expose
    @SerializedName("reply")
    public User reply;
    @Expose
    @SerializedName("content_id")
    public long contentId;
    @Expose
    @SerializedName("text")
    public String text;
    @Expose
    @SerializedName("create_time")
    public String createTime;
}
