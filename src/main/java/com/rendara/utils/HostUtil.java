package com.rendara.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The content hosts: the data hosts (live streams, catch-up, images and their lists) and the VOD
 * host (kinds, movies, details). In the product the account server hands them over after login;
 * here they come from one setting, the system property {@code content.hosts}: base URLs separated
 * by commas, the first of which is also the VOD host. Tests and the start command point it at the
 * stand-in content server. Unset, every host is empty and no request reaches a server.
 */
public final class HostUtil {
    public static final String HOSTS_PROPERTY = "content.hosts";

    private static HostUtil ins;

    private final List<String> dataHosts = new ArrayList<>();
    private int dataHostIndex;
    private String vodHost = "";

    private HostUtil() {
        String setting = System.getProperty(HOSTS_PROPERTY, "");
        for (String host : setting.split(",")) {
            host = host.trim();
            if (TextUtils.isEmpty(host)) continue;
            dataHosts.add(host.endsWith("/") ? host : host + "/");
        }
        if (!dataHosts.isEmpty()) vodHost = dataHosts.get(0);
    }

    public static synchronized HostUtil Ins() {
        if (ins == null) {
            ins = new HostUtil();
        }
        return ins;
    }

    public synchronized String getCurDataHost() {
        return dataHosts.isEmpty() ? "" : dataHosts.get(dataHostIndex);
    }

    public String getCurVodHost() {
        return vodHost;
    }

    /** After a playback error the next data host is tried; past the last one it starts again. */
    public synchronized void switchNextDataHost() {
        if (!dataHosts.isEmpty()) {
            dataHostIndex = (dataHostIndex + 1) % dataHosts.size();
            MLog.d("HostUtil", "data host " + getCurDataHost());
        }
    }

    /** Forgets the hosts; the next Ins() reads the setting again. */
    public void release() {
        synchronized (HostUtil.class) {
            if (ins == this) ins = null;
        }
    }
}
