package com.meldavex.stars.event;

import com.meldavex.stars.model.Room;

/**
 * A room was joined, left or edited. type tells which (2 joined, 4 left, 8 edited); position and
 * requestCode point back at the list row that started it; fee and feeFrom tell what joining cost.
 */
public class RoomChangedEvent {

    public int type;

    public Room room;

    public int position;

    public int requestCode;

    public double fee;

    public int feeFrom;
}
