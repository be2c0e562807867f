/*
 * Carries one movie's catalogue fields: a full constructor sets every field, the getters and
 * setters read and change them, and the Parcelable pair writes and reads them as one fixed
 * sequence, so a MovieBean can pass through an Intent or Bundle. The field order in writeToParcel
 * and in the Parcel constructor must match exactly. Adding a field means adding it at the same
 * position in both, and in the full constructor's parameters.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie of the CR catalogue (cr_vod_oth.db), counted by category id, initial letters or name.
 */
public class MovieBean implements Parcelable {
    /**
     * Boxed, so it may be null, unlike the primitive cid, ctime and length.
     */
    private Long id;
    private long cid;
    private long ctime;
    private String name;
    private String letter;
    private String title;
    private String img;
    private String url;
    private String language;
    private String year;
    private String area;
    private int length;
    private String director;
    private String actor;
    private String content;

    public MovieBean() {
    }

    /**
     * The Parcel constructor relies on this parameter order. Reordering it without changing
     * writeToParcel would feed values to the wrong fields, and because the run of String
     * parameters shares one type, such a swap would still compile.
     */
    public MovieBean(Long id, long cid, long ctime, String name, String letter, String title, String img, String url,
                     String language, String year, String area, int length, String director, String actor, String content) {
        this.id = id;
        this.cid = cid;
        this.ctime = ctime;
        this.name = name;
        this.letter = letter;
        this.title = title;
        this.img = img;
        this.url = url;
        this.language = language;
        this.year = year;
        this.area = area;
        this.length = length;
        this.director = director;
        this.actor = actor;
        this.content = content;
    }

    protected MovieBean(Parcel in) {
        // Java evaluates arguments left to right, so these reads follow writeToParcel's order: a
        // nullable Long, two longs, eight strings, an int, then three strings.
        this((Long) in.readValue(Long.class.getClassLoader()), in.readLong(), in.readLong(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readInt(), in.readString(), in.readString(), in.readString());
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getCid() { return cid; }
    public void setCid(long cid) { this.cid = cid; }
    public long getCtime() { return ctime; }
    public void setCtime(long ctime) { this.ctime = ctime; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLetter() { return letter; }
    public void setLetter(String letter) { this.letter = letter; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public String getDirector() { return director; }
    public void setDirector(String director) { this.director = director; }
    public String getActor() { return actor; }
    public void setActor(String actor) { this.actor = actor; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so a null id survives the round trip,
        // which writeLong could not do.
        dest.writeValue(id);
        dest.writeLong(cid);
        dest.writeLong(ctime);
        dest.writeString(name);
        dest.writeString(letter);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(language);
        dest.writeString(year);
        dest.writeString(area);
        dest.writeInt(length);
        dest.writeString(director);
        dest.writeString(actor);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MovieBean> CREATOR = new Creator<MovieBean>() {
        @Override
        public MovieBean createFromParcel(Parcel in) {
            return new MovieBean(in);
        }

        @Override
        public MovieBean[] newArray(int size) {
            return new MovieBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the identifying fields, so long texts such as content stay out of logs.
        return "MovieBean{id=" + id + ", cid=" + cid + ", name=" + name + ", title=" + title + ", url=" + url + "}";
    }
}
