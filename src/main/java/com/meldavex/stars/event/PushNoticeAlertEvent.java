/*
 * Marker event with no fields; subscribers react to its type alone.
 */
package com.meldavex.stars.event;

public class PushNoticeAlertEvent {
}
