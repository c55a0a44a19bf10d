/*
 * Creates a reward order through orderApi.createReward from three long ids, a list of items, a
 * double amount and a remark, and returns the reply's data parsed as OrderInfo.
 */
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
    final TaskController controller;
    final long userId;
    final long productId;
    final long addressId;
    final List items;
    final double amount;
    final String remark;

    TaskController$31(TaskController controller, long userId, long productId, long addressId, List items, double amount, String remark) {
        this.controller = controller;
        this.userId = userId;
        this.productId = productId;
        this.addressId = addressId;
        this.items = items;
        this.amount = amount;
        this.remark = remark;
    }

    @Override
    public Object call() throws Exception {
        return createOrder();
    }

    public OrderInfo createOrder() throws Exception {
        // items is a raw List serialized to a JSON string by JsonUtils.toJson before sending, so
        // its elements must be types JsonUtils can write, while amount is passed as a double
        // unchanged.
        JSONObject json = this.controller.orderApi.createReward(this.userId, this.productId, this.addressId, JsonUtils.toJson(this.items), this.amount, this.remark);
        this.controller.checkResponse(json);
        return JsonUtils.fromJson(json.getString("data"), OrderInfo.class);
    }
}
