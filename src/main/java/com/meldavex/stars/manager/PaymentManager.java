/*
 * Keeps one lazily created instance that holds the WeChat API handle, builds WeChat payment
 * requests from server order data and runs Alipay payments. registerWxApi must run before
 * sendWeChatPay, which uses the handle it stores.
 */
package com.meldavex.stars.manager;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.meldavex.stars.model.OrderPaymentWeChat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PaymentManager {
    private static PaymentManager instance;
    private IWXAPI wxApi;

    private PaymentManager() {
    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }

        return instance;
    }

    public void registerWxApi(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    public void sendWeChatPay(OrderPaymentWeChat payment) {
        PayReq req = new PayReq();
        req.appId = payment.appId;
        req.partnerId = payment.partnerId;
        req.prepayId = payment.prepayId;
        req.packageValue = payment.packageValue;
        req.nonceStr = payment.nonceStr;
        // The numeric timestamp is sent as its decimal string.
        req.timeStamp = String.valueOf(payment.timestamp);
        req.sign = payment.sign;

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(req);
    }

    public String payWithAlipay(Activity activity, String pickOrderNo) {
        // Hands the order string to the Alipay SDK and returns the result string it produces.
        return new PayTask(activity).pay(pickOrderNo);
    }
}
