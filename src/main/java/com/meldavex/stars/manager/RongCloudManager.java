/*
 * Sets up the RongIM chat kit and bridges its callbacks to the rest of the app. init registers
 * listeners that turn avatar and image clicks into event-bus events. onSend stamps each outgoing
 * text, voice or image message with an extra ID. After a successful send, onSent reports the
 * message through TaskController. setCurrentUser installs the local user's profile, and
 * getProcessName finds the current process so that init does its work only in the process named
 * after the package.
 */
package com.meldavex.stars.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.GroupMessageImageClickEvent;
import com.meldavex.stars.event.GroupUserAvatarClickEvent;
import com.meldavex.stars.utils.Logger;

import io.rong.common.FileUtils;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.photo.PhotoCollectionsProvider;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RongCloudManager {
    public static void init(Context context) {
        String processName = getProcessName(context);
        // Other processes, and a null name when the process is not found, skip all setup.
        if ("com.meldavex.stars".equals(processName)) {
            RongIM.init(context);

            RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
                @Override
                public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo s) {
                    EventBusUtils.post(new GroupUserAvatarClickEvent(s));
                    // Returning true consumes the avatar click after posting the clicked user's
                    // info.
                    return true;
                }

                @Override
                public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo s) {
                    return false;
                }

                @Override
                public boolean onMessageClick(Context context, View view, Message message) {
                    boolean intercepted = false;
                    MessageContent messageContent = message.getContent();
                    // Only image messages are intercepted: the event carries the image's remote
                    // URI and the conversation target ID as imageText, and every other message
                    // type falls through to default handling.
                    if (messageContent instanceof ImageMessage) {
                        ImageMessage imageMessage = (ImageMessage) messageContent;
                        GroupMessageImageClickEvent event = new GroupMessageImageClickEvent();
                        event.imageUri = imageMessage.getRemoteUri();
                        event.imageText = message.getTargetId();
                        EventBusUtils.post(event);
                        intercepted = true;
                    }

                    return intercepted;
                }

                @Override
                public boolean onMessageLinkClick(Context context, String s) {
                    return false;
                }

                @Override
                public boolean onMessageLongClick(Context context, View view, Message message) {
                    return false;
                }
            });

            // Group unread-count increases and received messages are only logged here.
            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
                    new RongIM.OnReceiveUnreadCountChangedListener() {
                        @Override
                        public void onMessageIncreased(int count) {
                            Logger.error("onMessageIncreased = " + count);
                        }
                    }, Conversation.ConversationType.GROUP);

            RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                @Override
                public boolean onReceived(Message message, int left) {
                    Logger.error("onReceived = " + left);
                    return false;
                }
            });

            RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
                @Override
                public Message onSend(Message message) {
                    long timestamp = System.currentTimeMillis();
                    String sTime = String.valueOf(timestamp);
                    // Takes the five digits before the last digit of the millisecond string; for
                    // time 1234567890123 and target g1, the extra becomes g1 + 89012 +
                    // 1234567890123.
                    String sTimeRandom = sTime.substring(sTime.length() - 6, sTime.length() - 1);
                    String extra = String.format("%s%s%s", message.getTargetId(), sTimeRandom, sTime);

                    MessageContent messageContent = message.getContent();
                    // Only text, voice and image content get the extra; the message is changed in
                    // place and returned for sending.
                    if (messageContent instanceof TextMessage) {
                        ((TextMessage) messageContent).setExtra(extra);
                    } else if (messageContent instanceof VoiceMessage) {
                        VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                        voiceMessage.setExtra(extra);
                        Logger.error("uri = " + voiceMessage.getUri().toString());
                    } else if (messageContent instanceof ImageMessage) {
                        ((ImageMessage) messageContent).setExtra(extra);
                    }

                    return message;
                }

                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    // A non-null error code means the send failed, so nothing is uploaded.
                    if (sentMessageErrorCode != null) {
                        return false;
                    }
                    // content and extra stay null for any other message type, yet the upload below
                    // still runs with them.
                    String content = null;
                    String extra = null;
                    MessageContent messageContent = message.getContent();
                    if (messageContent instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) messageContent;
                        extra = textMessage.getExtra();
                        // Text and image uploads use the message's encoded JSON as is.
                        content = new String(message.getContent().encode());
                    } else if (messageContent instanceof VoiceMessage) {
                        VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                        extra = voiceMessage.getExtra();

                        // Voice uploads read the audio file from its URI, Base64-encode it without
                        // line breaks and put it in the content field of the encoded JSON; if that
                        // JSON cannot be parsed, content stays null.
                        byte[] voiceBytes = FileUtils.getByteFromUri(voiceMessage.getUri());
                        String voiceContent = Base64.encodeToString(voiceBytes, Base64.NO_WRAP);
                        String contentResult = new String(message.getContent().encode());
                        try {
                            JSONObject jsonObject = new JSONObject(contentResult);
                            jsonObject.put("content", voiceContent);
                            content = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (messageContent instanceof ImageMessage) {
                        ImageMessage imageMessage = (ImageMessage) messageContent;
                        extra = imageMessage.getExtra();
                        content = new String(message.getContent().encode());
                    }
                    // The sent time is passed as its decimal string.
                    uploadMessage(extra, message.getTargetId(), message.getObjectName(),
                            content, String.valueOf(message.getSentTime()));
                    return false;
                }

                private void uploadMessage(String extra, String targetId, String objectName,
                                           String content, String timestamp) {
                    // The listener itself is passed as the last argument, after a
                    // BooleanTaskCallback.
                    TaskController.getInstance().updateGroupInfo(extra, targetId, objectName,
                            content, timestamp, new TaskExecutor.BooleanTaskCallback(), this);
                }
            });

            InputProvider.ExtendProvider[] provider = {
                    new PhotoCollectionsProvider(RongContext.getInstance()),
                    new CameraInputProvider(RongContext.getInstance())
            };
            // Group conversations get only the photo-collection and camera input extensions,
            // replacing the default set.
            RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);

            // Sender user info is attached to outgoing messages.
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }
    }

    public static void setCurrentUser(long myId, String nickname, String avatarUrl) {
        final UserInfo info = new UserInfo(String.valueOf(myId), nickname, Uri.parse(avatarUrl));

        // The provider ignores the requested ID and returns this same profile for every user; true
        // lets RongIM cache what it returns.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                return info;
            }
        }, true);

        // The same profile is written into the user cache and set as the current user.
        RongIM.getInstance().refreshUserInfoCache(info);
        RongIM.getInstance().setCurrentUserInfo(info);
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Matches this process's PID against the running app processes and returns null when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : activityManager.getRunningAppProcesses()) {
            if (appProcessInfo.pid == pid) {
                return appProcessInfo.processName;
            }
        }

        return null;
    }
}
