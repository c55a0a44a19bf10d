// Stand-in for RongCloud IMKit's RongIM: the kit's entry point over the in-memory RongIMClient.
// It keeps the app's listeners and the current user: sendMessage runs the send listener around
// the client's send, and attaches the current user info only when it names the connected user;
// an arriving message refreshes the sender's cached user info, is counted for the unread
// listener, handed to the app's receive listener and posted on the EventBus.
package io.rong.imkit;

import android.content.Context;
import android.view.View;

import de.greenrobot.event.EventBus;

import io.rong.imkit.model.Event;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.EnumMap;
import java.util.Map;

public class RongIM {

    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface OnSendMessageListener {
        // the message to send, or null to send nothing
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static RongIM instance;
    private static RongIMClient.OnReceiveMessageListener appReceiveListener;

    private OnReceiveUnreadCountChangedListener unreadListener;
    private Conversation.ConversationType[] unreadTypes = new Conversation.ConversationType[0];
    private OnSendMessageListener sendListener;
    private boolean messageAttachedUserInfo;
    private UserInfo currentUserInfo;
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new EnumMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>(Conversation.ConversationType.class);

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public static void init(Context context) {
        RongContext.init(context);
        getInstance();
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                return getInstance().onReceived(message, left);
            }
        });
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.getInstance().setConversationBehaviorListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        appReceiveListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongContext.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type,
                                                   InputProvider.ExtendProvider[] providers) {
        RongIM im = getInstance();
        synchronized (im) {
            im.extendProviders.put(type, providers);
        }
    }

    public synchronized InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        return extendProviders.get(type);
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public synchronized void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                                    Conversation.ConversationType... types) {
        unreadListener = listener;
        unreadTypes = types;
    }

    public synchronized void setSendMessageListener(OnSendMessageListener listener) {
        sendListener = listener;
    }

    public synchronized void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void refreshUserInfoCache(UserInfo info) {
        RongContext.getInstance().putUserInfo(info);
    }

    public void setCurrentUserInfo(UserInfo info) {
        synchronized (this) {
            currentUserInfo = info;
        }
        RongIMClient.getInstance().setCurrentUserId(info.getUserId());
    }

    public synchronized UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    // the send listener may change or drop the message first, and hears how the send went
    public void sendMessage(Message message, final RongIMClient.ResultCallback<Message> callback) {
        final OnSendMessageListener listener;
        synchronized (this) {
            listener = sendListener;
            if (messageAttachedUserInfo && currentUserInfo != null && message.getContent() != null
                    && currentUserInfo.getUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                message.getContent().setUserInfo(currentUserInfo);
            }
        }
        final Message toSend = listener == null ? message : listener.onSend(message);
        if (toSend == null) {
            return;
        }
        RongIMClient.getInstance().sendMessage(toSend, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message sent) {
                if (listener != null) {
                    listener.onSent(sent, null);
                }
                if (callback != null) {
                    callback.onSuccess(sent);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (listener != null) {
                    // Every failed send reports NOT_CONNECTED here, whatever the client's
                    // ErrorCode says; the real kit's SentMessageErrorCode has further values, such
                    // as rejection by a blacklist or not being in the group.
                    listener.onSent(toSend, SentMessageErrorCode.NOT_CONNECTED);
                }
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    private boolean onReceived(Message message, int left) {
        if (message.getContent() != null && message.getContent().getUserInfo() != null) {
            RongContext.getInstance().putUserInfo(message.getContent().getUserInfo());
        }
        OnReceiveUnreadCountChangedListener listener;
        int count = 0;
        synchronized (this) {
            listener = unreadListener;
            for (Conversation.ConversationType type : unreadTypes) {
                if (type == message.getConversationType()) {
                    count = RongIMClient.getInstance().getTotalUnreadCount(unreadTypes);
                }
            }
        }
        if (listener != null && count > 0) {
            listener.onMessageIncreased(count);
        }
        EventBus.getDefault().post(new Event.OnReceiveMessageEvent(message, left));
        RongIMClient.OnReceiveMessageListener app = appReceiveListener;
        return app != null && app.onReceived(message, left);
    }
}
