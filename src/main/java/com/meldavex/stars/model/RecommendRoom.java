/*
 * Gson model holding a list of rooms together with a recommend string, plus three string
 * constants.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendRoom {
    public static final String HOT = "hot";
    public static final String TAGS = "tags";
    public static final String JOINED = "joined";

    /**
     * The Java name rooms differs from its JSON key "data", so raw JSON for this field must use
     * "data".
     */
    @Expose
    @SerializedName("data")
    public List<Room> rooms;

    @Expose
    @SerializedName("recommend")
    public String recommend;
}
