/*
 * Plain holder for one url row: getters and setters with no checks, and a toString showing mid,
 * index and progress for logs. Values are stored as given, so a progress larger than its total is
 * not caught here.
 */
package com.models.vod.datas;

/**
 * One play url of a movie (by mid), with its index among the movie's urls and the saved progress.
 */
public class VODMovieUrl {
    /**
     * Boxed, so it may be null, unlike the int fields.
     */
    private Long id;
    private int mid;
    private String url;
    private int urlIndex;
    private int playProgress;
    private int playTotalProgress;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getMid() { return mid; }
    public void setMid(int mid) { this.mid = mid; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getUrlIndex() { return urlIndex; }
    public void setUrlIndex(int urlIndex) { this.urlIndex = urlIndex; }
    public int getPlayProgress() { return playProgress; }
    public void setPlayProgress(int playProgress) { this.playProgress = playProgress; }
    public int getPlayTotalProgress() { return playTotalProgress; }
    public void setPlayTotalProgress(int playTotalProgress) { this.playTotalProgress = playTotalProgress; }

    @Override
    public String toString() {
        return "VODMovieUrl{mid=" + mid + ", urlIndex=" + urlIndex + ", url=" + url + ", progress=" + playProgress + "/" + playTotalProgress + "}";
    }
}
