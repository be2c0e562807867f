/*
 * Carries one movie entry with its ids, title, image, play position and two flags. As a
 * Parcelable, it moves between components, with writeToParcel and the Parcel constructor using the
 * same fixed order. Because one row holds both flags, a movie can be a favourite, in the history,
 * both or neither, and clearing one flag leaves the other as it is.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie of a kind's page (cr_vod_data.db), or a favourite or history entry (cr_vod_oth.db), where
 * one row carries both flags.
 */
public class VODMovie implements Parcelable {
    /**
     * Boxed, so it may be null, while mid, kid and pid default to 0.
     */
    private Long id;
    private int mid;
    private int kid;
    private int pid;
    private String title;
    private String img;
    private int playPos;
    private boolean isHistory;
    private boolean isFav;

    public VODMovie() {
    }

    public VODMovie(Long id, int mid, int kid, int pid, String title, String img, int playPos, boolean isHistory, boolean isFav) {
        this.id = id;
        this.mid = mid;
        this.kid = kid;
        this.pid = pid;
        this.title = title;
        this.img = img;
        this.playPos = playPos;
        this.isHistory = isHistory;
        this.isFav = isFav;
    }

    protected VODMovie(Parcel in) {
        // Each flag comes back from a byte, where any nonzero byte is true, matching the 1 or 0
        // that writeToParcel stores. The full read order is a Long, three ints, two strings, an
        // int, then two bytes.
        this((Long) in.readValue(Long.class.getClassLoader()), in.readInt(), in.readInt(), in.readInt(), in.readString(),
                in.readString(), in.readInt(), in.readByte() != 0, in.readByte() != 0);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getMid() { return mid; }
    public void setMid(int mid) { this.mid = mid; }
    public int getKid() { return kid; }
    public void setKid(int kid) { this.kid = kid; }
    public int getPid() { return pid; }
    public void setPid(int pid) { this.pid = pid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public int getPlayPos() { return playPos; }
    public void setPlayPos(int playPos) { this.playPos = playPos; }
    public boolean getIsHistory() { return isHistory; }
    public void setIsHistory(boolean isHistory) { this.isHistory = isHistory; }
    public boolean getIsFav() { return isFav; }
    public void setIsFav(boolean isFav) { this.isFav = isFav; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(mid);
        dest.writeInt(kid);
        dest.writeInt(pid);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeInt(playPos);
        dest.writeByte((byte) (isHistory ? 1 : 0));
        dest.writeByte((byte) (isFav ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VODMovie> CREATOR = new Creator<VODMovie>() {
        @Override
        public VODMovie createFromParcel(Parcel in) {
            return new VODMovie(in);
        }

        @Override
        public VODMovie[] newArray(int size) {
            return new VODMovie[size];
        }
    };

    @Override
    public String toString() {
        return "VODMovie{mid=" + mid + ", kid=" + kid + ", pid=" + pid + ", title=" + title + ", img=" + img
                + ", playPos=" + playPos + ", isHistory=" + isHistory + ", isFav=" + isFav + "}";
    }
}
