/*
 * Holds one voice search result and moves it between processes as a Parcelable, with a getter and
 * setter for each of its four fields.
 */
package com.melmeria.db.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice search result: the movie id, its source title, the name shown and the image path.
 */
public class TitleData implements Parcelable {
    private int mid;
    private String srcText;
    private String showName;
    private String img;

    public TitleData() {
    }

    /**
     * Reads mid first, then the three strings in the order writeToParcel writes them; any change
     * to one side must be made on the other.
     */
    protected TitleData(Parcel in) {
        mid = in.readInt();
        srcText = in.readString();
        showName = in.readString();
        img = in.readString();
    }

    public int getMid() { return mid; }
    public void setMid(int mid) { this.mid = mid; }
    public String getSrcText() { return srcText; }
    public void setSrcText(String srcText) { this.srcText = srcText; }
    public String getShowName() { return showName; }
    public void setShowName(String showName) { this.showName = showName; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null: Parcel.writeString keeps a null, and readString returns it as null.
        dest.writeInt(mid);
        dest.writeString(srcText);
        dest.writeString(showName);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform recreate single objects and arrays of them from a parcel.
     */
    public static final Creator<TitleData> CREATOR = new Creator<TitleData>() {
        @Override
        public TitleData createFromParcel(Parcel in) {
            return new TitleData(in);
        }

        @Override
        public TitleData[] newArray(int size) {
            return new TitleData[size];
        }
    };

    @Override
    public String toString() {
        return "TitleData{mid=" + mid + ", srcText=" + srcText + ", showName=" + showName + ", img=" + img + "}";
    }
}
