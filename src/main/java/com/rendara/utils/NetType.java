package com.rendara.utils;

import android.content.Context;

import java.io.File;

/**
 * Network interfaces whose hardware address identifies the device.
 */
public enum NetType {
    WIFI("wlan0"),
    ETH("eth0");

    private final String iface;

    NetType(String iface) {
        this.iface = iface;
    }

    /** The interface's MAC address as the system lists it, or "" when there is none. */
    public String getMac(Context context) {
        String mac = Utils.getFileContentForPath("/sys/class/net/" + iface + File.separator + "address");
        return mac == null ? "" : mac.trim();
    }
}
