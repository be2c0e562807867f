/*
 * Plain mutable holder with a getter and setter per field and a toString for logs; nothing here
 * checks values, so a progress above its total or a null id passes through unchanged.
 */
package com.models.vod.datas;

/**
 * The favourite flag, url and saved progress of a MovieBean, keyed by the movie's id.
 */
public class FavHisBean {
    /**
     * Boxed Long, so it may be null, unlike the primitive fields; toString then prints it as
     * "null".
     */
    private Long id;
    private String url;
    private boolean isFav;
    private int playProgress;
    private int playTotalProgress;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean getIsFav() { return isFav; }
    public void setIsFav(boolean isFav) { this.isFav = isFav; }
    public int getPlayProgress() { return playProgress; }
    public void setPlayProgress(int playProgress) { this.playProgress = playProgress; }
    public int getPlayTotalProgress() { return playTotalProgress; }
    public void setPlayTotalProgress(int playTotalProgress) { this.playTotalProgress = playTotalProgress; }

    @Override
    public String toString() {
        return "FavHisBean{id=" + id + ", url=" + url + ", isFav=" + isFav + ", progress=" + playProgress + "/" + playTotalProgress + "}";
    }
}
