/*
 * Marker event with no fields; its class is the whole message.
 */
package com.meldavex.stars.event;

public class RoomContentChangedEvent {
}
