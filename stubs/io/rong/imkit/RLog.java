// Stand-in for RongCloud IMKit's RLog: writes to the Android log under the given tag.
package io.rong.imkit;

import android.util.Log;

public class RLog {
    public static void e(Object caller, String tag, String msg) {
        Log.e(tag, caller.getClass().getSimpleName() + ": " + msg);
    }
}
