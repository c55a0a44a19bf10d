// Stand-in for GeTui's push SDK entry point (com.igexin.sdk.PushManager): no push service here.
// It hands out a client id once initialised and can deliver a payload to the app's receiver the
// way the push service does: a broadcast whose bundle holds action 10001, payload, taskid and
// messageid. The feedback the receiver sends back for a delivered message is kept.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    // the app's push receiver is registered in the manifest for this prefix + the PUSH_APPID
    // meta-data of the application
    public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
    public static final int ACTION_PAYLOAD = 10001;

    private static PushManager instance;

    private String clientId;
    private int lastTask;
    private final Set<String> delivered = new HashSet<String>();
    private final List<String> feedback = new ArrayList<String>();

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    // null until initialize has run, as with the real service before it registers
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    // true only for a message this manager delivered; the action id is recorded with it
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        String key = taskId + "/" + messageId;
        if (!delivered.contains(key)) {
            return false;
        }
        feedback.add(key + "/" + actionId);
        return true;
    }

    public synchronized List<String> getFeedback() {
        return new ArrayList<String>(feedback);
    }

    // broadcasts the payload to the app's receiver as the push service would
    public void deliverPayload(Context context, byte[] payload) {
        String taskId;
        String messageId;
        synchronized (this) {
            lastTask++;
            taskId = "task" + lastTask;
            messageId = "msg" + lastTask;
            delivered.add(taskId + "/" + messageId);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", ACTION_PAYLOAD);
        bundle.putByteArray("payload", payload);
        bundle.putString("taskid", taskId);
        bundle.putString("messageid", messageId);
        Intent intent = new Intent(ACTION_PREFIX + getAppId(context));
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    private static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object appId = info.metaData == null ? null : info.metaData.get("PUSH_APPID");
            return appId == null ? "" : String.valueOf(appId);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
