/*
 * Gson-mapped order between a creator and a receiver for a content item, with a double amount, a
 * one-letter status, a creation time and the list of trades that pay it.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderInfo extends TData<Long> {
    @Expose
    @SerializedName("creator_id")
    public long creatorId;

    @Expose
    @SerializedName("receiver_id")
    public long receiverId;

    @Expose
    @SerializedName("content_id")
    public long contentId;

    @Expose
    @SerializedName("amount")
    public double amount;

    @Expose
    @SerializedName("status")
    public String status;

    /**
     * OrderTradeInfo defines the same four letters for its own status.
     */
    public static final String STATUS_PAID    = "P"; //已付款
    public static final String STATUS_SHIPPED = "S"; //已邮寄
    public static final String STATUS_OPEN    = "O"; //交易开始
    public static final String STATUS_CLOSED  = "C"; //交易关闭

    @Expose
    @SerializedName("create_time")
    public String createTime;

    /**
     * Each entry is one trade record. The list stays null when the JSON key is absent.
     */
    @Expose
    @SerializedName("trades_info")
    public List<OrderTradeInfo> tradesInfo;
}
