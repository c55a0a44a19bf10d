/*
 * Bus event carrying a benefits id and an amount, both set directly.
 */
package com.meldavex.stars.event;

public class RoomContentBenefitsCreateEvent {
    public long benefitsId;
    public double amount;
}
