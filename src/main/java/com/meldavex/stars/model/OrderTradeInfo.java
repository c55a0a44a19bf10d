/*
 * Gson-mapped record of one trade within an order: a string id, the parent order id, an order
 * type, an amount, a pay method, a one-letter status and a creation time.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderTradeInfo {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("order_id")
    public long orderId;

    /**
     * Values of orderType: 1 for content, 2 for reward and 3 for envelope.
     */
    public static final int ORDER_TYPE_CONTENT = 1;
    public static final int ORDER_TYPE_REWARD  = 2;
    public static final int ORDER_TYPE_ENVELOPE  = 3;
    
    @Expose
    @SerializedName("order_type")
    public int orderType;

    @Expose
    @SerializedName("amount")
    public double amount;

    /**
     * Uses the same pay_method key that OrderTrade serializes.
     */
    @Expose
    @SerializedName("pay_method")
    public int payMethod;

    public static final String STATUS_PAID = "P";     // 已付款
    public static final String STATUS_SHIPPED = "S";  // 已邮寄
    public static final String STATUS_OPEN = "O";     // 交易开始
    public static final String STATUS_CLOSED = "C";   // 交易关闭

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("create_time")
    public String createTime;
}
