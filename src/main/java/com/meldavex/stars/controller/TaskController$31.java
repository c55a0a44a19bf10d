package com.meldavex.stars.controller;

import com.meldavex.stars.model.OrderInfo;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that creates a reward order: receiver, content and room ids, trades, amount, code.
 */
class TaskController$31 implements Callable {
    final TaskController $this;
    final long val$userId;
    final long val$productId;
    final long val$addressId;
    final List val$items;
    final double val$amount;
    final String val$remark;

    TaskController$31(TaskController taskController, long j, long j2, long j3, List list, double d, String str) {
        this.$this = taskController;
        this.val$userId = j;
        this.val$productId = j2;
        this.val$addressId = j3;
        this.val$items = list;
        this.val$amount = d;
        this.val$remark = str;
    }

    @Override
    public Object call() throws Exception {
        return createOrder();
    }

    public OrderInfo createOrder() throws Exception {
        // The items list is turned into a JSON string before it is sent. The amount goes as a
        // double, not as a string.
        JSONObject jSONObject = this.$this.orderApi.createReward(this.val$userId, this.val$productId, this.val$addressId, JsonUtils.toJson(this.val$items), this.val$amount, this.val$remark);
        this.$this.checkResponse(jSONObject);
        return (OrderInfo) JsonUtils.fromJson(jSONObject.getString("data"), OrderInfo.class);
    }
}
