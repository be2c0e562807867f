/*
 * Holds one category row plus its paging counters as plain fields. Nothing here computes or checks
 * them, so callers that page through the movie list must keep them consistent. As a Parcelable, it
 * can travel between components with its paging position intact. writeToParcel and the Parcel
 * constructor use one fixed field order, which the full constructor's parameters follow too.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VOD category row of cr_vod_data.db, with the paging state of its movie list: 96 movies to a
 * cache page, 8 to a UI page.
 */
public class VODKind implements Parcelable {
    /**
     * Boxed, so it may be null, while the other numbers default to 0.
     */
    private Long id;
    private int kid;
    private int pid;
    private String name;
    private int sort;
    private int hotNum;
    /**
     * Index and total counts for the two paging levels; with the class comment's sizes, one cache
     * page spans 96 / 8 = 12 UI pages. The setters take any value, including negatives.
     */
    private int uiPageIndex;
    private int uiPageTotalNum;
    private int cachePageIndex;
    private int cachePageMod;
    private int cachePageTotalNum;
    private int totalMovieNum;

    public VODKind() {
    }

    public VODKind(Long id, int kid, int pid, String name, int sort, int hotNum, int uiPageIndex, int uiPageTotalNum,
                   int cachePageIndex, int cachePageMod, int cachePageTotalNum, int totalMovieNum) {
        this.id = id;
        this.kid = kid;
        this.pid = pid;
        this.name = name;
        this.sort = sort;
        this.hotNum = hotNum;
        this.uiPageIndex = uiPageIndex;
        this.uiPageTotalNum = uiPageTotalNum;
        this.cachePageIndex = cachePageIndex;
        this.cachePageMod = cachePageMod;
        this.cachePageTotalNum = cachePageTotalNum;
        this.totalMovieNum = totalMovieNum;
    }

    protected VODKind(Parcel in) {
        // Arguments are read left to right: a nullable Long, two ints, the name, then eight ints.
        // With eight ints in a row, a swap in either method would compile and quietly exchange two
        // counters.
        this((Long) in.readValue(Long.class.getClassLoader()), in.readInt(), in.readInt(), in.readString(), in.readInt(),
                in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getKid() { return kid; }
    public void setKid(int kid) { this.kid = kid; }
    public int getPid() { return pid; }
    public void setPid(int pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
    public int getHotNum() { return hotNum; }
    public void setHotNum(int hotNum) { this.hotNum = hotNum; }
    public int getUiPageIndex() { return uiPageIndex; }
    public void setUiPageIndex(int uiPageIndex) { this.uiPageIndex = uiPageIndex; }
    public int getUiPageTotalNum() { return uiPageTotalNum; }
    public void setUiPageTotalNum(int uiPageTotalNum) { this.uiPageTotalNum = uiPageTotalNum; }
    public int getCachePageIndex() { return cachePageIndex; }
    public void setCachePageIndex(int cachePageIndex) { this.cachePageIndex = cachePageIndex; }
    public int getCachePageMod() { return cachePageMod; }
    public void setCachePageMod(int cachePageMod) { this.cachePageMod = cachePageMod; }
    public int getCachePageTotalNum() { return cachePageTotalNum; }
    public void setCachePageTotalNum(int cachePageTotalNum) { this.cachePageTotalNum = cachePageTotalNum; }
    public int getTotalMovieNum() { return totalMovieNum; }
    public void setTotalMovieNum(int totalMovieNum) { this.totalMovieNum = totalMovieNum; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value, so a null id is read back as null.
        dest.writeValue(id);
        dest.writeInt(kid);
        dest.writeInt(pid);
        dest.writeString(name);
        dest.writeInt(sort);
        dest.writeInt(hotNum);
        dest.writeInt(uiPageIndex);
        dest.writeInt(uiPageTotalNum);
        dest.writeInt(cachePageIndex);
        dest.writeInt(cachePageMod);
        dest.writeInt(cachePageTotalNum);
        dest.writeInt(totalMovieNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VODKind> CREATOR = new Creator<VODKind>() {
        @Override
        public VODKind createFromParcel(Parcel in) {
            return new VODKind(in);
        }

        @Override
        public VODKind[] newArray(int size) {
            return new VODKind[size];
        }
    };

    @Override
    public String toString() {
        // Prints the paging state as index/total pairs, such as uiPage=2/5, so a log shows where a
        // list stands.
        return "VODKind{kid=" + kid + ", pid=" + pid + ", name=" + name + ", uiPage=" + uiPageIndex + "/" + uiPageTotalNum
                + ", cachePage=" + cachePageIndex + "/" + cachePageTotalNum + ", mod=" + cachePageMod + ", total=" + totalMovieNum + "}";
    }
}
