/*
 * Starts the push SDK, reads this device's push client ID and turns incoming push broadcasts into
 * app actions. PushReceiver acknowledges each message. When the app is in front, it dispatches the
 * parsed payload as an account update or an event-bus event; otherwise it launches the app with
 * the raw payload. isAppForeground decides which path runs.
 */
package com.meldavex.stars.manager;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.GroupMessageRewardEvent;
import com.meldavex.stars.event.PushContentEvent;
import com.meldavex.stars.event.PushNoticeEvent;
import com.meldavex.stars.model.Push;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;

import java.util.List;

public class GeTuiManager {

    public static void init(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext());
    }

    public static String getClientId(Context context) {
        return PushManager.getInstance().getClientid(context);
    }

    public static boolean isAppForeground(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is fetched; the app counts as foreground when that task's top
        // activity belongs to this package, and an empty list gives false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty()
                && tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    public static class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            // Only action 10001 is handled; every other action value is ignored.
            switch (bundle.getInt("action")) {
                case 10001:
                    byte[] payload = bundle.getByteArray("payload");
                    String taskId = bundle.getString("taskid");
                    String messageId = bundle.getString("messageid");

                    // The message is acknowledged with code 90001 before the payload is read, even
                    // when the payload turns out to be null.
                    boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                    Logger.error("push result = " + result);

                    if (payload != null) {
                        // Bytes are decoded with the platform default charset.
                        String pushData = new String(payload);
                        Logger.error("pushData = " + pushData);

                        boolean appForeground = isAppForeground(context);
                        if (appForeground) {
                            Push push = JsonUtils.fromJson(pushData, Push.class);
                            // pushType 3 updates the account's validation state, 2 forwards the
                            // whole push as content, 1 is split by action below, and any other
                            // type is dropped.
                            switch (push.pushType) {
                                case 3:
                                    StarsApplication.getInstance().getAccountManager()
                                            .setValidate(push.userValidate);
                                    break;
                                case 2:
                                    EventBusUtils.post(new PushContentEvent(push));
                                    break;
                                case 1:
                                    // Action 1 carries the push in a reward event; any other
                                    // action posts only an empty notice event.
                                    switch (push.action) {
                                        case 1:
                                            GroupMessageRewardEvent event = new GroupMessageRewardEvent();
                                            event.push = push;

                                            EventBusUtils.post(event);
                                            break;
                                        default:
                                            EventBusUtils.post(new PushNoticeEvent());
                                            break;
                                    }
                                    break;
                            }
                        } else {
                            PackageManager packageManager = context.getPackageManager();
                            // In the background, the app's launch activity is started with the raw
                            // JSON under KEY_PUSH_DATA; FLAG_ACTIVITY_NEW_TASK is needed because a
                            // receiver's context is not an activity.
                            Intent newIntent = packageManager.getLaunchIntentForPackage("com.meldavex.stars");
                            newIntent.putExtra("KEY_PUSH_DATA", pushData);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(newIntent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
