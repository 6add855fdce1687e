/*
 * Static error logger under one tag; the public debug flag, false by default, gates both
 * overloads, so nothing prints unless something sets it.
 */
package com.tendcloud.wd.util;

import android.util.Log;

/**
 * SDK log; prints only while debug is on.
 */
public class WdLog {
    private static final String TAG = "WD_SDK";
    public static boolean debug = false;

    public static void loge(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    public static void loge(String msg, Throwable e) {
        if (debug) {
            Log.e(TAG, msg, e);
        }
    }
}
