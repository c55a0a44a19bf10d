// Stand-in for Umeng push's PushAgent: no push channel here. It keeps the app's handlers;
// register() hands out a registration id, and deliver()/click() hand a message to the handlers
// as the push service would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private String appkey;
    private String secret;
    private boolean debugMode;
    private String registrationId;
    private IUmengRegisterCallback registerCallback;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setAppkeyAndSecret(String appkey, String secret) {
        this.appkey = appkey;
        this.secret = secret;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        this.registerCallback = callback;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    public String register() {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        if (registerCallback != null) {
            registerCallback.onRegistered(registrationId);
        }
        return registrationId;
    }

    // a message arriving, handed to the message handler
    public void deliver(String custom) {
        messageHandler.handleMessage(context, new UMessage(custom));
    }

    // the user tapping the message's notification
    public void click(String custom) {
        clickHandler.dealWithCustomAction(context, new UMessage(custom));
    }
}
