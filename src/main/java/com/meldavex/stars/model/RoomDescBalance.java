/*
 * Gson model of a balance entry tied to a room by its room_id, with an int source, an amount and a
 * create_time string. Its own id comes from TData.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoomDescBalance extends TData<Long> {
    public static final int SOURCE_ONE = 1;
    public static final int SOURCE_TWO = 2;


    @Expose
    @SerializedName("room_id")
    public long roomId;

    @Expose
    @SerializedName("source")
    public int source;

    @Expose
    @SerializedName("amount")
    public double amount;


    @Expose
    @SerializedName("create_time")
    public String createTime;

}
