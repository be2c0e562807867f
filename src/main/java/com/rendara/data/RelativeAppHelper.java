package com.rendara.data;

/** The helper of the related apps that may share the account record; released with the account when the app ends. */
public final class RelativeAppHelper {
    private static RelativeAppHelper ins;

    public static synchronized RelativeAppHelper Ins() {
        if (ins == null) {
            ins = new RelativeAppHelper();
        }
        return ins;
    }

    public void release() {
        synchronized (RelativeAppHelper.class) {
            ins = null;
        }
    }
}
