/*
 * Bus event carrying a single int id, set by its constructor.
 */
package com.meldavex.stars.event;

public class LuckMoneyOpenEvent {

    public LuckMoneyOpenEvent(int luckMoneyId) {
        this.luckMoneyId = luckMoneyId;
    }

    public int luckMoneyId;
}
