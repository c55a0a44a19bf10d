/*
 * Gson model pairing a Room with an integer increase, read from the JSON keys "increase" and
 * "room".
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankRoom {
    @Expose
    @SerializedName("increase")
    public int increase;

    @Expose
    @SerializedName("room")
    public Room room;
}
