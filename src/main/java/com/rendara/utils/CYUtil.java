package com.rendara.utils;

import android.content.Context;

/**
 * Account record storage of two device types (17177172, 17177173), part of the licence path. It
 * has no store here: nothing is read and nothing is written.
 */
public final class CYUtil {
    private CYUtil() {
    }

    public static void nsG() {
    }

    public static void in(Context context) {
    }

    public static boolean out(Context context) {
        return false;
    }
}
