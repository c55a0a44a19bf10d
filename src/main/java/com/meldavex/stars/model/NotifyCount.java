package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unread count and latest notice of one notice kind; type is the kind's key "1" to "4".
 */
public class NotifyCount {

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("unread_count")
    public int unreadCount;

    @Expose
    @SerializedName("last_notify")
    public Notify lastNotify;

    public void setKey(String key) {
        this.type = key;
    }
}
