/*
 * One payment part of an order, pairing an amount with a pay method code. It is built through its
 * two-argument constructor.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderTrade {

    /**
     * Codes 1 to 3 for payMethod. OrderTradeInfo.payMethod reads the same pay_method key.
     */
    public static final int PAY_METHOD_ALIPAY = 1;
    public static final int PAY_METHOD_WECHAT = 2;
    public static final int PAY_METHOD_BALANCE = 3;

    @Expose
    @SerializedName("amount")
    public double amount;

    @Expose
    @SerializedName("pay_method")
    public int payMethod;

    public OrderTrade(double amount, int payMethod) {
        this.amount = amount;
        this.payMethod = payMethod;
    }

}
