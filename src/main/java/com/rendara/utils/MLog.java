/*
 * Wraps android.util.Log behind one switch that init sets from the app's debuggable flag.
 */
package com.rendara.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug log. After init, only a debuggable build writes to the log.
 */
public final class MLog {
    /**
     * Starts as true, so messages sent before init are written in any build.
     */
    private static boolean enabled = true;

    private MLog() {
    }

    public static void init(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void dWithLog(String tag, String msg) {
        d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
