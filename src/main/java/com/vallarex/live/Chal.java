package com.vallarex.live;

/**
 * A TV channel: its name, stream URL and the id the EPG server knows it by.
 */
public class Chal {
    private String name;
    private String url;
    private String channelId;

    public Chal() {
    }

    public Chal(String name, String url, String channelId) {
        this.name = name;
        this.url = url;
        this.channelId = channelId;
    }

    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getChannelId() { return channelId; }

    @Override
    public String toString() {
        return "Chal{name=" + name + ", url=" + url + ", channelId=" + channelId + "}";
    }
}
