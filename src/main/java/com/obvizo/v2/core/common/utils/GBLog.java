/*
 * Forwards each message to android.util.Log at the level its method names, wrapping it with
 * String.valueOf so that a null message is written as the text "null".
 */
package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's log, over android.util.Log.
 */
public class GBLog {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Logged at warning level, exactly like w.
     */
    public static void important(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
