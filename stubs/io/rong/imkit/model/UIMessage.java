// Stand-in for RongCloud IMKit's UIMessage: a message as the chat list shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage extends Message {

    private UIMessage(Message message) {
        super(message);
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }
}
