package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that pays an order's trade from the balance and stores the new balance.
 */
class TaskController$33 implements Callable {
    final TaskController $this;
    final String val$orderNo;
    final long val$userId;

    TaskController$33(TaskController taskController, String str, long j) {
        this.$this = taskController;
        this.val$orderNo = str;
        this.val$userId = j;
    }

    @Override
    public Object call() throws Exception {
        return fetchBalance();
    }

    public Boolean fetchBalance() throws Exception {
        JSONObject jSONObject = this.$this.orderApi.payAccount(this.val$orderNo, this.val$userId);
        this.$this.checkResponse(jSONObject);
        // The balance is read from data.balance and stored in the account manager. The method
        // returns only TRUE, so callers read the value from the account manager.
        StarsApplication.getInstance().getAccountManager().setBalance(jSONObject.getJSONObject("data").getDouble("balance"));
        return Boolean.valueOf(true);
    }
}
