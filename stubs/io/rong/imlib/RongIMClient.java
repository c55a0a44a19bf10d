// Stand-in for RongCloud IMLib's RongIMClient: a chat client kept in memory, with no chat server.
// connect() takes the token the app's server hands out: any non-empty token connects, as the user
// it names (the chat id before its first dot, the whole token if it has none). The app may then
// set another current user id (setCurrentUserId, done by RongIM.setCurrentUserInfo), as when it
// switches to a nickname. Conversations keep their messages, unread count and notification
// (mute) status. sendMessage stores a message as sent; receiveMessage is how another member's
// message arrives: it is stored as unread and handed to the receive listener. The store is the
// phone's: history shows a message as sent only when its sender is the current user, and as
// received otherwise, whoever was signed in when it was stored.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    /**
     * Only two codes exist here, while the real client reports many server and connection error
     * codes.
     */
    public enum ErrorCode {
        NOT_CONNECTED("not connected"),
        UNKNOWN_CONVERSATION("no such conversation");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static class ConversationState {
        final List<Message> messages = new ArrayList<Message>();
        Conversation.ConversationNotificationStatus status = Conversation.ConversationNotificationStatus.NOTIFY;
    }

    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveListener;

    private final Map<String, ConversationState> conversations = new LinkedHashMap<String, ConversationState>();
    private String token;
    private String currentUserId;
    private int lastMessageId;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        RongIMClient client = getInstance();
        if (token == null || token.length() == 0) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return client;
        }
        String userId;
        synchronized (client) {
            client.token = token;
            client.currentUserId = token.split("\\.")[0];
            userId = client.currentUserId;
        }
        // The callback runs at once on the caller's thread, before connect returns, while the real
        // client reports the result asynchronously after reaching the server.
        if (callback != null) {
            callback.onSuccess(userId);
        }
        return client;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public synchronized void disconnect() {
        token = null;
    }

    public synchronized boolean isConnected() {
        return token != null;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    // stores the message as sent by the current user; fails when not connected
    public void sendMessage(Message message, ResultCallback<Message> callback) {
        ErrorCode error = null;
        synchronized (this) {
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSenderUserId(currentUserId);
            message.setSentTime(System.currentTimeMillis());
            message.setRead(true);
            message.setMessageId(++lastMessageId);
            if (token == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                error = ErrorCode.NOT_CONNECTED;
            } else {
                message.setSentStatus(Message.SentStatus.SENT);
            }
            state(message.getConversationType(), message.getTargetId()).messages.add(message);
        }
        // The callback runs synchronously on the caller's thread, because no network is involved;
        // the real client reports success or failure later, asynchronously.
        if (callback != null) {
            if (error == null) {
                callback.onSuccess(message);
            } else {
                callback.onError(error);
            }
        }
    }

    // another member's message arriving in a conversation
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                  MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        synchronized (this) {
            long now = System.currentTimeMillis();
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSenderUserId(senderUserId);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            message.setSentTime(now);
            message.setReceivedTime(now);
            message.setMessageId(++lastMessageId);
            state(type, targetId).messages.add(message);
        }
        OnReceiveMessageListener listener = receiveListener;
        if (listener != null) {
            listener.onReceived(message, 0);
        }
        return message;
    }

    // up to count messages older than oldestMessageId (-1: the latest ones), oldest first
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<Message>();
        synchronized (this) {
            ConversationState state = conversations.get(key(type, targetId));
            if (state != null) {
                for (int i = state.messages.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message message = state.messages.get(i);
                    if (oldestMessageId < 0 || message.getMessageId() < oldestMessageId) {
                        message.setMessageDirection(message.getSenderUserId() != null
                                && message.getSenderUserId().equals(currentUserId)
                                ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
                        result.add(0, message);
                    }
                }
            }
        }
        callback.onSuccess(result);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        callback.onSuccess(getTotalUnreadCount());
    }

    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (ConversationState state : conversations.values()) {
            count += unread(state);
        }
        return count;
    }

    public synchronized int getTotalUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Map.Entry<String, ConversationState> entry : conversations.entrySet()) {
            for (Conversation.ConversationType type : types) {
                if (entry.getKey().startsWith(type.getName() + ":")) {
                    count += unread(entry.getValue());
                }
            }
        }
        return count;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        ConversationState state = conversations.get(key(type, targetId));
        return state == null ? 0 : unread(state);
    }

    public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        ConversationState state = conversations.get(key(type, targetId));
        if (state == null) {
            return false;
        }
        for (Message message : state.messages) {
            message.setRead(true);
        }
        return true;
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            ConversationState state = conversations.get(key(type, targetId));
            status = state == null ? Conversation.ConversationNotificationStatus.NOTIFY : state.status;
        }
        callback.onSuccess(status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            state(type, targetId).status = status;
        }
        if (callback != null) {
            callback.onSuccess(status);
        }
    }

    private ConversationState state(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        ConversationState state = conversations.get(key);
        if (state == null) {
            state = new ConversationState();
            conversations.put(key, state);
        }
        return state;
    }

    private static int unread(ConversationState state) {
        int count = 0;
        for (Message message : state.messages) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }
}
