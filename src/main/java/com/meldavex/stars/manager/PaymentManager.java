package com.meldavex.stars.manager;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.meldavex.stars.model.OrderPaymentWeChat;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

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
        wxApi = WXAPIFactory.a(context, null);
    }

    public void sendWeChatPay(OrderPaymentWeChat payment) {
        PayReq req = new PayReq();
        req.c = payment.appId;
        req.d = payment.partnerId;
        req.e = payment.prepayId;
        req.h = payment.packageValue;
        req.f = payment.nonceStr;
        req.g = String.valueOf(payment.timestamp);
        req.i = payment.sign;

        wxApi.a("YOUR_WECHAT_APP_ID");
        wxApi.a(req);
    }

    public String payWithAlipay(Activity activity, String pickOrderNo) {
        return new PayTask(activity).pay(pickOrderNo);
    }
}
