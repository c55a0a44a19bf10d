/*
 * Base class for payment details. paymentType stays -1 until it is assigned.
 */
package com.meldavex.stars.model;

public class OrderPaymentInfo {
	public int paymentType = -1;
}
