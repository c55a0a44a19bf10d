// Stand-in for Umeng's update agent: there is no update server, so a check finds no update and
// nothing is downloaded or shown; the settings the app makes are kept.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static String appkey;
    private static String channel;
    private static boolean deltaUpdate;
    private static boolean updateOnlyWifi;
    private static boolean updateAutoPopup;
    private static boolean richNotification;
    private static int updateUIStyle;

    public static void update(Context context) {
    }

    public static void setAppkey(String key) {
        appkey = key;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setDeltaUpdate(boolean value) {
        deltaUpdate = value;
    }

    public static void setUpdateOnlyWifi(boolean value) {
        updateOnlyWifi = value;
    }

    public static void setUpdateAutoPopup(boolean value) {
        updateAutoPopup = value;
    }

    public static void setRichNotification(boolean value) {
        richNotification = value;
    }

    public static void setUpdateUIStyle(int value) {
        updateUIStyle = value;
    }
}
