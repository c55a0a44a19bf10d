/*
 * Gson-mapped pair of a has-liked flag and a like count.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Like {
    @Expose
    @SerializedName("has_liked")
    public boolean hasLiked;
    @Expose
    @SerializedName("liked_count")
    public int likedCount;
}
