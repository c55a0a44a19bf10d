// Stand-in for RongCloud IMKit's Event: events the kit posts on the EventBus.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class Event {

    // asks the conversation screen to show or hide its input view
    public static class InputViewEvent {
        private final boolean visibility;

        private InputViewEvent(boolean visibility) {
            this.visibility = visibility;
        }

        public static InputViewEvent obtain(boolean visibility) {
            return new InputViewEvent(visibility);
        }

        public boolean isVisibility() {
            return visibility;
        }
    }

    // a message has arrived
    public static class OnReceiveMessageEvent {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
            this.left = left;
        }

        public Message getMessage() {
            return message;
        }

        public int getLeft() {
            return left;
        }
    }
}
