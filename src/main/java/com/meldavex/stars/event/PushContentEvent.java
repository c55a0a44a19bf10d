/*
 * Bus event wrapping the Push passed to its constructor.
 */
package com.meldavex.stars.event;

import com.meldavex.stars.model.Push;

public class PushContentEvent {
    public Push push;

    public PushContentEvent(Push push) {
        this.push = push;
    }
}
