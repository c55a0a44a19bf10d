package com.meldavex.stars.event;

import com.meldavex.stars.model.Group;

/**
 * A group was changed (type 0) or left (type 1); position is its row in the list that opened it.
 */
public class GroupChangedEvent {

    public int type;

    public Group group;

    public int position;
}
