/*
 * Static logger whose tag and debug flag are shared by every caller; String.valueOf turns a null
 * message into the text "null" instead of failing.
 */
package com.zenbevio.udp.sdk.common;

import android.util.Log;

/**
 * UDP log. Errors, warnings and info always go to logcat; debug lines only while enabled.
 */
public class Logger {
    private static String tag = "UDP";
    private static boolean debug = false;

    public static void setStore(String store) {
        // Replaces the tag outright, so a later enableDebugLog with a tag overrides it, and vice
        // versa.
        tag = "UDP-" + store;
    }

    public static void enableDebugLog(boolean enabled) {
        debug = enabled;
    }

    /**
     * Sets the flag and the tag together; whichever of this and setStore runs last decides the
     * tag.
     */
    public static void enableDebugLog(boolean enabled, String logTag) {
        debug = enabled;
        tag = logTag;
    }

    public static void logError(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logWarn(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
