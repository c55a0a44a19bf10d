/*
 * Pairs a Room with reservation and check-in flags that both start false.
 */
package com.meldavex.stars.model;

public class GuestRoom {
    public Room room;
    public boolean reserved          = false;
    public boolean checkedIn         = false;
}
