package com.meldavex.stars.event;

/**
 * Carries the content's position in the room's list together with the new content text.
 */
public class ContentChangedEvent {

    public int contentPosition;

    public String content;

    public ContentChangedEvent(int contentPosition, String content) {
        this.contentPosition = contentPosition;
        this.content = content;
    }
}
