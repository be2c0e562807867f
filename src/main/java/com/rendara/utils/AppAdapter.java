/*
 * A lazily created singleton whose lookups read one private preferences file opened by init. Call
 * init before any get or save, because the preferences are null until then. Missing keys give ""
 * or 0.
 */
package com.rendara.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in one SharedPreferences file.
 */
public final class AppAdapter {
    private static AppAdapter ins;

    private SharedPreferences prefs;

    private AppAdapter() {
    }

    public static synchronized AppAdapter getInstance() {
        if (ins == null) {
            ins = new AppAdapter();
        }
        return ins;
    }

    public void init(Context context) {
        // The application context is used, so the preferences never hold an activity.
        prefs = context.getApplicationContext().getSharedPreferences("app_adapter", Context.MODE_PRIVATE);
    }

    public String getStr(String key) {
        return prefs.getString(key, "");
    }

    public void saveStr(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * After release, the next getInstance builds a fresh instance that needs init again.
     */
    public void release() {
        ins = null;
        prefs = null;
    }
}
