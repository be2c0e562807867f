/*
 * Carries a category between Android components as a Parcelable: writeToParcel writes the id and
 * then the name, and the Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A CR category: its id and name. Id -1 is the search kind and -2 the favourites.
 */
public class KindBean implements Parcelable {
    private long id;
    private String name;

    public KindBean() {
    }

    /**
     * Used by CREATOR; reading in any order other than writeToParcel's would hand the values to
     * the wrong fields.
     */
    protected KindBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    public static final Creator<KindBean> CREATOR = new Creator<KindBean>() {
        @Override
        public KindBean createFromParcel(Parcel in) {
            return new KindBean(in);
        }

        @Override
        public KindBean[] newArray(int size) {
            return new KindBean[size];
        }
    };

    @Override
    public String toString() {
        return "KindBean{id=" + id + ", name=" + name + "}";
    }
}
