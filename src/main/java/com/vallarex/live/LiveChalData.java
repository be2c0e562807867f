/*
 * Holds one channel's five values, compares and hashes them together, and copies them through a
 * Parcel so a channel can travel in an Intent or Bundle. writeToParcel and the Parcel constructor
 * must keep the same field order. CREATOR is what the platform calls to rebuild it.
 */
package com.vallarex.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A live channel: its number (id), name, stream url, kind and whether it is a CR channel. Two
 * channels with the same values are equal, as the favourite lists kept as JSON need.
 */
public class LiveChalData implements Parcelable {
    private Long id;
    private String name;
    private String url;
    private String kind;
    private boolean isCR;

    public LiveChalData() {
    }

    public LiveChalData(Long id, String name, String url, String kind, boolean isCR) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.kind = kind;
        this.isCR = isCR;
    }

    protected LiveChalData(Parcel in) {
        // Arguments are evaluated left to right, so the reads follow the order writeToParcel
        // writes: id, name, url, kind, then the CR flag as a byte.
        this((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(), in.readString(), in.readByte() != 0);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getKind() { return kind; }
    public void setKind(String kind) { this.kind = kind; }
    public boolean getIsCR() { return isCR; }
    public void setIsCR(boolean isCR) { this.isCR = isCR; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiveChalData)) return false;
        LiveChalData that = (LiveChalData) o;
        // Objects.equals allows null fields, so two channels with null ids and the same other
        // values are equal.
        return isCR == that.isCR && Objects.equals(id, that.id) && Objects.equals(name, that.name)
                && Objects.equals(url, that.url) && Objects.equals(kind, that.kind);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares. A setter called on a channel kept in a
        // HashSet, or used as a map key, leaves it filed under its old hash.
        return Objects.hash(id, name, url, kind, isCR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, unlike writeLong, can carry a null id.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(kind);
        dest.writeByte((byte) (isCR ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveChalData> CREATOR = new Creator<LiveChalData>() {
        @Override
        public LiveChalData createFromParcel(Parcel in) {
            return new LiveChalData(in);
        }

        @Override
        public LiveChalData[] newArray(int size) {
            return new LiveChalData[size];
        }
    };

    @Override
    public String toString() {
        return "LiveChalData{id=" + id + ", name=" + name + ", kind=" + kind + ", isCR=" + isCR + ", url=" + url + "}";
    }
}
