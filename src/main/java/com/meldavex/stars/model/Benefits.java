/*
 * Gson-mapped offer posted by a creator, with a type, name, double price, quantity, a time window
 * held as start_time and deadline strings, image strings and the current user's liked flag.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Benefits extends TData<Long> {

    @Expose
    @SerializedName("creator")
    public User creator;

    /**
     * A plain int read from content_type. Content defines CONTENT_TYPE_* constants for the same
     * JSON key.
     */
    @Expose
    @SerializedName("content_type")
    public int contentType;

    @Expose
    @SerializedName("name")
    public String name;

    /**
     * Held as a double exactly as parsed, so amounts carry binary floating-point rounding.
     */
    @Expose
    @SerializedName("price")
    public double price;

    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("start_time")
    public String startTime;

    @Expose
    @SerializedName("deadline")
    public String deadline;

    @Expose
    @SerializedName("images")
    public List<String> images;

    @Expose
    @SerializedName("create_time")
    public String createTime;

    @Expose
    @SerializedName("has_liked")
    public boolean hasLiked;

}
