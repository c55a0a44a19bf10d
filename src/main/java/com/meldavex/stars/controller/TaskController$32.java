/*
 * Requests payment details for an order number and user id through orderApi.payTrade and builds a
 * payment object whose subtype depends on the reply's pay_method value.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.OrderPaymentAlipay;
import com.meldavex.stars.model.OrderPaymentInfo;
import com.meldavex.stars.model.OrderPaymentWeChat;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$32 implements Callable {
    final TaskController controller;
    final String orderNo;
    final long userId;

    TaskController$32(TaskController controller, String orderNo, long userId) {
        this.controller = controller;
        this.orderNo = orderNo;
        this.userId = userId;
    }

    @Override
    public Object call() throws Exception {
        return fetchPaymentInfo();
    }

    public OrderPaymentInfo fetchPaymentInfo() throws Exception {
        JSONObject json = this.controller.orderApi.payTrade(this.orderNo, this.userId);
        this.controller.checkResponse(json);
        // pay_method is read from the top level of the reply, beside data, and getInt throws
        // JSONException if it is absent.
        int i = json.getInt("pay_method");
        OrderPaymentAlipay orderPaymentAlipay;
        switch (i) {
            case 1:
                orderPaymentAlipay = new OrderPaymentAlipay();
                // For method 1 the data string is kept unparsed as the payload, so pay_method 1
                // gives an OrderPaymentAlipay whose payload equals data and whose paymentType is
                // 1.
                orderPaymentAlipay.payload = json.getString("data");
                orderPaymentAlipay.paymentType = i;
                return orderPaymentAlipay;
            case 2:
                // For method 2 data is parsed by JsonUtils into OrderPaymentWeChat, and
                // paymentType is set to 2 after parsing.
                OrderPaymentWeChat orderPaymentWeChat = JsonUtils.fromJson(json.getString("data"), OrderPaymentWeChat.class);
                orderPaymentWeChat.paymentType = i;
                return orderPaymentWeChat;
            default:
                // Any other pay_method, such as 0 or 3, returns null rather than throwing, so
                // callers of call() must handle a null result.
                return null;
        }
    }
}
