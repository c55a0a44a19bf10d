/*
 * Bus event wrapping one Push in a public field set directly.
 */
package com.meldavex.stars.event;

import com.meldavex.stars.model.Push;

public class GroupMessageRewardEvent {
    public Push push;
}
