/*
 * Gives static access to the application's Resources, fetched once when the class is first used,
 * so StarsApplication.getInstance() must already return the application by then. Each method
 * passes a resource id on to that Resources object.
 */
package com.meldavex.stars.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.meldavex.stars.StarsApplication;

public class Res {
    private static Resources resources;

    static {
        resources = StarsApplication.getInstance().getResources();
    }

    public static String getString(int resId) {
        return resources.getString(resId);
    }

    /**
     * Fills the string's format placeholders from formatArgs, as DateUtil does with a count such
     * as 3 for the minutes-ago label.
     */
    public static String getString(int resId, Object... formatArgs) {
        return resources.getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return resources.getStringArray(resId);
    }

    /**
     * Opens the typed array resId and returns the string at position id, which is an index into
     * that array rather than a resource id.
     */
    public static String getTypedArrayString(int resId, int id) {
        return resources.obtainTypedArray(resId).getString(id);
    }

    public static int[] getIntArray(int resId) {
        return resources.getIntArray(resId);
    }

    public static Drawable getDrawable(int resId) {
        return resources.getDrawable(resId);
    }

    public static int getColor(int resId) {
        return resources.getColor(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return resources.getDimensionPixelSize(resId);
    }

    public static Resources getResources() {
        return resources;
    }
}
