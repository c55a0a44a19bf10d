/*
 * Bus event carrying a single double reward, set by its constructor.
 */
package com.meldavex.stars.event;

public class ContentRewardUpdateEvent {

    public ContentRewardUpdateEvent(double reward) {
        this.reward = reward;
    }

    public double reward;
}
