/*
 * Bus event carrying a single result string, set by its constructor.
 */
package com.meldavex.stars.event;

public class PayALResponseEvent {

    public PayALResponseEvent(String result) {
        this.result = result;
    }

    public String result;
}
