package com.vallarex.playback;

/**
 * A programme of the catch-up guide: its name and the start and end timestamps it is played with.
 */
public class EpgObj {
    private String name;
    private String playTimestamp;
    private String endTimestamp;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPlayTimestamp() { return playTimestamp; }
    public void setPlayTimestamp(String playTimestamp) { this.playTimestamp = playTimestamp; }
    public String getEndTimestamp() { return endTimestamp; }
    public void setEndTimestamp(String endTimestamp) { this.endTimestamp = endTimestamp; }

    @Override
    public String toString() {
        return "EpgObj{name=" + name + ", " + playTimestamp + "-" + endTimestamp + "}";
    }
}
