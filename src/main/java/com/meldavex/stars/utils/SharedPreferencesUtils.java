/*
 * Static get, put, remove and contains helpers over one private preferences file named
 * stars_sp_file, opened when the class is first used. Each write opens an editor, changes one key
 * and calls apply, so the new value can be read at once while the disk write happens in the
 * background. Reads take a default that is returned when the key is missing, as AppUtil does for
 * its first-launch flag.
 */
package com.meldavex.stars.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldavex.stars.StarsApplication;

public class SharedPreferencesUtils {
    private static String FILE_NAME = "stars_sp_file";
    private static StarsApplication application;
    private static SharedPreferences preferences;

    static {
        // Runs on first use of the class and needs StarsApplication.getInstance() to return the
        // application.
        application = StarsApplication.getInstance();
        preferences = application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void remove(String key) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        // apply reports no failure; the in-memory value changes immediately.
        edit.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * Returns a boxed Float even though the stored value and the default are float.
     */
    public static Float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Reading a key stored with another type, such as one written by putInt, throws
     * ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }
}
