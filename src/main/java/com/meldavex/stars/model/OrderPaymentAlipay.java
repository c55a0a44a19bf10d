/*
 * Adds a single payload string to OrderPaymentInfo for the Alipay case.
 */
package com.meldavex.stars.model;

public class OrderPaymentAlipay extends OrderPaymentInfo {
	public String payload;
}
