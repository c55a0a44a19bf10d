/*
 * Wraps the default greenrobot EventBus so that register, unregister and post each catch any
 * Throwable and discard it, which means callers never learn that a registration or delivery
 * failed.
 */
package com.meldavex.stars.event;

import de.greenrobot.event.EventBus;

public class EventBusUtils {

    public static void register(Object receiver) {
        try {
            EventBus.getDefault().register(receiver);
        } catch (Throwable t) {
        }
    }

    public static void unregister(Object receiver) {
        try {
            EventBus.getDefault().unregister(receiver);
        } catch (Throwable t) {
        }
    }

    public static void post(Object event) {
        try {
            EventBus.getDefault().post(event);
        } catch (Throwable t) {
        }
    }
}
