/*
 * Pays an order from the account through orderApi.payAccount and copies the balance from the reply
 * into the shared account manager.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that pays an order's trade from the balance and stores the new balance.
 */
class TaskController$33 implements Callable {
    final TaskController controller;
    final String orderNo;
    final long userId;

    TaskController$33(TaskController controller, String orderNo, long userId) {
        this.controller = controller;
        this.orderNo = orderNo;
        this.userId = userId;
    }

    @Override
    public Object call() throws Exception {
        return fetchBalance();
    }

    public Boolean fetchBalance() throws Exception {
        JSONObject json = this.controller.orderApi.payAccount(this.orderNo, this.userId);
        this.controller.checkResponse(json);
        // The balance is read as a double from data.balance and stored only after checkResponse
        // returns, and the method then returns true rather than the balance.
        StarsApplication.getInstance().getAccountManager().setBalance(json.getJSONObject("data").getDouble("balance"));
        return true;
    }
}
