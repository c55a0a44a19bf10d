/*
 * Sets up push messaging, analytics and update checks through the Umeng SDK, and routes incoming
 * pushes into the app. Received messages are parsed as Push JSON, and a type 2 push with a real
 * balance updates the account manager's balance before the default handling runs. A notification
 * click relaunches the app with the raw JSON in an intent extra when the app's process is in the
 * background. Otherwise the click broadcasts that JSON to PushReceiver inside this package, which
 * dispatches on pushType to EventBus events or to the account's validation state.
 */
package com.meldavex.stars.manager;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.PushContentEvent;
import com.meldavex.stars.event.PushNoticeEvent;
import com.meldavex.stars.model.Push;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

public class UmengManager {
    /**
     * Extra key that carries msg.custom on both the launch intent and the in-app broadcast;
     * PushReceiver reads it back.
     */
    public static final String PUSH_JSON_EXTRA = "KEY_UMENG_PUSH_JSON";

    public static void initPush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setAppkeyAndSecret("YOUR_UMENG_APPKEY", "YOUR_UMENG_MESSAGE_SECRET");
        mPushAgent.setDebugMode(false);

        mPushAgent.setRegisterCallback(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String registrationId) {
                Logger.debug(registrationId);
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);

                // If the app process is in the background, bring it to the front
                if (isAppInBackground(context)) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because this context may not be an
                    // Activity. On this path PushReceiver is not involved, so the JSON reaches
                    // only the launched activity's intent.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.meldavex.stars");
                    intent.putExtra(PUSH_JSON_EXTRA, msg.custom);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(PushReceiver.PUSH_EVENT_ACTION);
                    // setPackage limits delivery to receivers in this app, where PushReceiver
                    // matches the action.
                    intent.setPackage(context.getPackageName());
                    intent.putExtra(PUSH_JSON_EXTRA, msg.custom);
                    context.sendBroadcast(intent);
                }
            }
        });

        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                Push push = JsonUtils.fromJson(uMessage.custom, Push.class);

                // A value of -1.0 is treated as absent, so only type-2 pushes with a real value
                // reach the account manager. This runs before the default handling in super.
                if (2 == push.pushType && -1.0 != push.balance) {
                    StarsApplication.getInstance().getAccountManager().setBalance(push.balance);
                }

                super.handleMessage(context, uMessage);
            }

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                Push push = JsonUtils.fromJson(msg.custom, Push.class);

                // The same balance rule as in handleMessage, applied here to custom messages.
                if (2 == push.pushType && -1.0 != push.balance) {
                    StarsApplication.getInstance().getAccountManager().setBalance(push.balance);
                }

                super.dealWithCustomMessage(context, msg);
            }
        });

        AnalyticsConfig.setAppkey("YOUR_UMENG_APPKEY");
        UmengUpdateAgent.setAppkey("YOUR_UMENG_APPKEY");
        UmengUpdateAgent.setChannel(null);
        UmengUpdateAgent.setDeltaUpdate(true);
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setRichNotification(true);
        UmengUpdateAgent.setUpdateUIStyle(0);
    }

    /**
     * Scans the running processes for the app's package name and reports background only when that
     * process's importance equals IMPORTANCE_BACKGROUND exactly. Any other importance, or no
     * matching process, returns false, which sends clicks down the broadcast path.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> psInfoList = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo psInfo : psInfoList) {
            if ("com.meldavex.stars".equals(psInfo.processName)) {
                return ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND == psInfo.importance;
            }
        }

        return false;
    }

    /**
     * Receives the click handler's broadcast when the app is not in the background and turns the
     * push into an effect inside the app.
     */
    public static class PushReceiver extends BroadcastReceiver {

        /**
         * Must equal the action of the intent built in the click handler, since onReceive ignores
         * any other action.
         */
        public static final String PUSH_EVENT_ACTION = "android.intent.action.UMENG_PUSH_EVENT";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PUSH_EVENT_ACTION.equals(intent.getAction())) {
                // The JSON parsed here is msg.custom from the clicked notification.
                Push push = JsonUtils.fromJson(intent.getStringExtra(PUSH_JSON_EXTRA), Push.class);

                // Type 3 forwards push.userValidate, whereas the message handlers forward push.balance for
                // type 2. Unknown types are dropped.
                switch (push.pushType) {
                    case 1:
                        EventBusUtils.post(new PushNoticeEvent());
                        break;
                    case 2:
                        EventBusUtils.post(new PushContentEvent(push));
                        break;
                    case 3:
                        StarsApplication.getInstance().getAccountManager().setValidate(push.userValidate);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
