// Stand-in for Alipay's PayTask (billing): there is no Alipay here, so every payment comes back
// unpaid ("resultStatus={6001}", cancelled). Only test code may set PAID_FOR_TESTS, after which a
// payment comes back paid ("resultStatus={9000}").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    // for tests only: true answers every payment as paid
    public static volatile boolean PAID_FOR_TESTS = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        if (PAID_FOR_TESTS) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={no Alipay on this device};result={}";
    }
}
