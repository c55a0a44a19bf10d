/*
 * Bus event carrying a benefits id and a robbed flag; the address chooser posts it with robbed
 * true after a successful claim.
 */
package com.meldavex.stars.event;

public class BenefitsRobEvent {

    public long benefitsId;

    public boolean robbed;
}
