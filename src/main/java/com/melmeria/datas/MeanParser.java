/*
 * Carries a parsed voice request across processes as a Parcelable. The parcel constructor must
 * read the fields in exactly the order writeToParcel writes them, since a Parcel has no field
 * names.
 */
package com.melmeria.datas;

import android.os.Parcel;
import android.os.Parcelable;

import voice.MeanType;
import voice.PlayCtrlType;

/**
 * The meaning of a spoken request, as the voice helper app sends it over the voice service: its
 * type, the app to open, the database condition of the search and the paging of its results.
 */
public class MeanParser implements Parcelable {
    /**
     * Sent as its ordinal, so both ends need the same MeanType constants in the same order.
     */
    private MeanType meanType;
    private PlayCtrlType playCtrlType;
    private String jumpAppName;
    private String jumpAppPck;
    private String queryDBCon;
    private int itemNum;
    private long itemIndex;
    private int dbLimit;
    private int pageNum;
    private int pageIndex;

    public MeanParser() {
    }

    protected MeanParser(Parcel in) {
        int type = in.readInt();
        // -1 stands for null; any other value indexes values() directly, so an ordinal past the
        // end throws ArrayIndexOutOfBoundsException.
        meanType = type < 0 ? null : MeanType.values()[type];
        int ctrl = in.readInt();
        playCtrlType = ctrl < 0 ? null : PlayCtrlType.values()[ctrl];
        jumpAppName = in.readString();
        jumpAppPck = in.readString();
        queryDBCon = in.readString();
        itemNum = in.readInt();
        // itemIndex is the only long field; reading it with readInt would shift every later field.
        itemIndex = in.readLong();
        dbLimit = in.readInt();
        pageNum = in.readInt();
        pageIndex = in.readInt();
    }

    /**
     * Used by the platform to rebuild objects, and arrays of them, from a parcel.
     */
    public static final Creator<MeanParser> CREATOR = new Creator<MeanParser>() {
        @Override
        public MeanParser createFromParcel(Parcel in) {
            return new MeanParser(in);
        }

        @Override
        public MeanParser[] newArray(int size) {
            return new MeanParser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes -1 for a null enum so the reader can tell it apart from ordinal 0.
        dest.writeInt(meanType == null ? -1 : meanType.ordinal());
        dest.writeInt(playCtrlType == null ? -1 : playCtrlType.ordinal());
        dest.writeString(jumpAppName);
        dest.writeString(jumpAppPck);
        dest.writeString(queryDBCon);
        dest.writeInt(itemNum);
        dest.writeLong(itemIndex);
        dest.writeInt(dbLimit);
        dest.writeInt(pageNum);
        dest.writeInt(pageIndex);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    public MeanType getMeanType() { return meanType; }
    public void setMeanType(MeanType meanType) { this.meanType = meanType; }
    /**
     * playCtrlType, itemNum and itemIndex have no setters, so they are filled only by the parcel
     * constructor.
     */
    public PlayCtrlType getPlayCtrlType() { return playCtrlType; }
    public String getJumpAppName() { return jumpAppName; }
    public void setJumpAppName(String jumpAppName) { this.jumpAppName = jumpAppName; }
    public String getJumpAppPck() { return jumpAppPck; }
    public String getQueryDBCon() { return queryDBCon; }
    public void setQueryDBCon(String queryDBCon) { this.queryDBCon = queryDBCon; }
    public int getItemNum() { return itemNum; }
    public long getItemIndex() { return itemIndex; }
    public int getDbLimit() { return dbLimit; }
    public void setDbLimit(int dbLimit) { this.dbLimit = dbLimit; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }

    @Override
    public String toString() {
        // Leaves out jumpAppPck and dbLimit, and prints the page as index/count, for example
        // pageIndex=2/5.
        return "[MeanParser: meanType=" + meanType + " playCtrlType=" + playCtrlType + " jumpAppName=" + jumpAppName
                + " queryDBCon=" + queryDBCon + " itemNum=" + itemNum + " itemIndex=" + itemIndex
                + " pageIndex=" + pageIndex + "/" + pageNum + "]";
    }
}
