// Stand-in for Alipay's PayTask (billing): there is no Alipay here, so every payment comes back
// unpaid ("resultStatus={6001}", cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={no Alipay on this device};result={}";
    }
}
