package com.vallarex.playback;

/**
 * A day of the catch-up guide, as the date text the EPG request takes.
 */
public class ChalDate {
    private String date;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    @Override
    public String toString() {
        return "ChalDate{date=" + date + "}";
    }
}
