/*
 * Gson maps the JSON keys liked_count and has_liked onto an integer count and a boolean flag.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentLike {
    @SerializedName(value = "liked_count")
    @Expose
    public int likedCount;

    @SerializedName(value = "has_liked")
    @Expose
    public boolean liked;
}
