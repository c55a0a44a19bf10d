/*
 * Static logging helpers that tag each Android log line with the caller's file name and prefix it
 * with the caller's method and line. Each method checks isEnabled first, which returns false as
 * written, so every call returns without building a stack trace or logging. When enabled, a method
 * records the caller into static fields and then builds the message from them, so recording must
 * come first.
 */
package com.meldavex.stars.utils;

import android.util.Log;

public class Logger {
    /**
     * Shared by all calls; each enabled log call overwrites them with its own caller.
     */
    private static String callerFileName;
    private static String callerMethod;
    private static int callerLine;

    /**
     * prevent others from creating a instance
     */
    private Logger() {

    }

    /**
     * Every log method checks this first, so its return value switches all logging on or off at
     * once.
     */
    public static boolean isEnabled() {
        return false;
    }

    /**
     * build message
     */
    private static String buildMessage(String msg) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[").append(callerMethod);
        buffer.append(":").append(callerLine);
        buffer.append("]");
        buffer.append(msg);
        return buffer.toString();
    }

    /**
     * Index 0 is the Logger method that created the Throwable, so index 1 is the code that called
     * it; adding another helper in between would shift this by one.
     */
    private static void recordCaller(StackTraceElement[] elements) {
        callerFileName = elements[1].getFileName();
        callerMethod = elements[1].getMethodName();
        callerLine = elements[1].getLineNumber();
    }

    public static void error(String msg) {
        if (isEnabled()) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            recordCaller(elements);
            Log.e(callerFileName, buildMessage(msg));
        }
    }

    public static void error(Throwable throwable) {
        if (isEnabled()) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            recordCaller(elements);
            // Logs the throwable's full stack trace instead of a built message, so this line has
            // no method-and-line prefix.
            Log.e(callerFileName, Log.getStackTraceString(throwable));
        }
    }

    public static void info(String msg) {
        if (isEnabled()) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            recordCaller(elements);
            Log.i(callerFileName, buildMessage(msg));
        }
    }

    public static void debug(String msg) {
        if (isEnabled()) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            recordCaller(elements);
            Log.d(callerFileName, buildMessage(msg));
        }
    }

    public static void verbose(String msg) {
        if (isEnabled()) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            recordCaller(elements);
            Log.v(callerFileName, buildMessage(msg));
        }
    }

    public static void warn(String msg) {
        if (isEnabled()) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            recordCaller(elements);
            Log.w(callerFileName, buildMessage(msg));
        }
    }

    public static void wtf(String msg) {
        if (isEnabled()) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            recordCaller(elements);
            Log.wtf(callerFileName, buildMessage(msg));
        }
    }
}
