// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: its switchable log helper,
// written to android.util.Log when debug is on.
package com.yolanda.nohttp;

import android.util.Log;

public final class Logger {

    private static String sTag = "NoHttp";
    private static boolean sDebug;

    private Logger() {
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(Object msg) {
        if (sDebug) Log.i(sTag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        if (sDebug) Log.d(sTag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (sDebug) Log.e(sTag, String.valueOf(msg));
    }
}
