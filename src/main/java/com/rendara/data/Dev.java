package com.rendara.data;

/**
 * The device type the account engine was configured with; 0 until one is set.
 */
public final class Dev {
    private static final Dev ins = new Dev();

    private int devType;

    private Dev() {
    }

    public static Dev Ins() {
        return ins;
    }

    public int getDevType() {
        return devType;
    }
}
