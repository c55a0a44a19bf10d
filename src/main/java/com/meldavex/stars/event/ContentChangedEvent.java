package com.meldavex.stars.event;

/**
 * Carries a content type code together with the new content text.
 */
public class ContentChangedEvent {

    public int contentType;

    public String content;

    public ContentChangedEvent(int contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }
}
