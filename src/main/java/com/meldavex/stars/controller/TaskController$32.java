package com.meldavex.stars.controller;

import com.meldavex.stars.model.OrderPaymentAlipay;
import com.meldavex.stars.model.OrderPaymentInfo;
import com.meldavex.stars.model.OrderPaymentWeChat;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that fetches payment info for an order. The concrete subtype depends on pay_method.
 */
class TaskController$32 implements Callable {
    final TaskController $this;
    final String val$orderNo;
    final long val$userId;

    TaskController$32(TaskController taskController, String str, long j) {
        this.$this = taskController;
        this.val$orderNo = str;
        this.val$userId = j;
    }

    @Override
    public Object call() throws Exception {
        return fetchPaymentInfo();
    }

    public OrderPaymentInfo fetchPaymentInfo() throws Exception {
        JSONObject jSONObject = this.$this.orderApi.payTrade(this.val$orderNo, this.val$userId);
        this.$this.checkResponse(jSONObject);
        // pay_method sits at the top level of the response, beside data, not inside it.
        int i = jSONObject.getInt("pay_method");
        OrderPaymentAlipay orderPaymentAlipay;
        switch (i) {
            case 1:
                // For 1, data is kept as a raw string payload and not parsed.
                orderPaymentAlipay = new OrderPaymentAlipay();
                orderPaymentAlipay.payload = jSONObject.getString("data");
                orderPaymentAlipay.paymentType = i;
                return orderPaymentAlipay;
            case 2:
                // For 2, data is parsed as a JSON object into OrderPaymentWeChat.
                OrderPaymentWeChat orderPaymentWeChat = (OrderPaymentWeChat) JsonUtils.fromJson(jSONObject.getString("data"), OrderPaymentWeChat.class);
                orderPaymentWeChat.paymentType = i;
                return orderPaymentWeChat;
            default:
                // Any other pay_method returns null, so callers must handle null.
                return null;
        }
    }
}
