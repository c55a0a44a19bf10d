/*
 * Gson model of a tag with a name, an int source and type, and a create_time string; ofName builds
 * one from just a name.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tag extends TData<Long> {
    public static final int SOURCE_USER = 1;
    public static final int SOURCE_SYSTEM = 2;

    public static final int TYPE_DEFAULT = 1;

    /**
     * Sets only the name, so id stays null and source and type stay 0, matching none of the SOURCE
     * or TYPE constants.
     */
    public static Tag ofName(String name) {
        Tag t = new Tag();
        t.name = name;
        return t;
    }

    @Expose
    @SerializedName("name")
    public String name;


    @Expose
    @SerializedName("source")
    public int source;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("create_time")
    public String createTime;
}
