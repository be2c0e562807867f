/*
 * Holds a movie's descriptive texts and two string lists; unlike the other beans, it is not
 * Parcelable. StringListConverter lets a database layer built on greenDAO's PropertyConverter keep
 * each list as one text column, turning it into JSON and back.
 */
package com.models.vod.datas;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * The detail of a movie: its texts, the number of play urls and the titles of their pages of 40.
 */
public class VODMovieDetail {
    private Long id;
    private String title;
    private String area;
    private String language;
    private String year;
    private String director;
    private String actor;
    private String content;
    private String imgUrl;
    private String duration;
    private int playUrlNum;
    private List<String> pageTitles;
    private List<String> subtitles;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getDirector() { return director; }
    public void setDirector(String director) { this.director = director; }
    public String getActor() { return actor; }
    public void setActor(String actor) { this.actor = actor; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public int getPlayUrlNum() { return playUrlNum; }
    public void setPlayUrlNum(int playUrlNum) { this.playUrlNum = playUrlNum; }
    public List<String> getPageTitles() { return pageTitles; }
    public void setPageTitles(List<String> pageTitles) { this.pageTitles = pageTitles; }
    public List<String> getSubtitles() { return subtitles; }
    public void setSubtitles(List<String> subtitles) { this.subtitles = subtitles; }

    /** Stores a list of texts in one column, as a JSON array. */
    public static class StringListConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // A null column maps to null. The anonymous TypeToken subclass carries the
            // List<String> type, which a plain class literal cannot, so Gson builds a list of
            // strings. For example, the text ["1-40","41-80"] gives a two-element list, and "[]"
            // gives an empty list, not null.
            return databaseValue == null ? null : new Gson().<List<String>>fromJson(databaseValue, new TypeToken<List<String>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            // A null list is stored as null and an empty list as "[]", so the two stay distinct
            // after reading back; a new Gson per call keeps the converter free of shared state.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
