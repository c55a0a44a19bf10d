/*
 * Gson-mapped item tied to a room, holding a type number, a name, an image string list and a
 * creation time string.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Footprint extends TData<Long> {
    @Expose
    @SerializedName("room_id")
    public long roomId;
    @Expose
    @SerializedName("content_type")
    public int contentType;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("images")
    public List<String> images;
    @Expose
    @SerializedName("create_time")
    public String createTime;

    /**
     * Codes 1 to 3. Content's CONTENT_TYPE_* constants use the same numbers, so a raw int alone
     * does not show which set it belongs to.
     */
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_MEMBER = 3;
}
