package com.melmeria.datas;

import android.text.TextUtils;

import dict.WordProperty;

/**
 * 词组文件中的一个词.
 */
public class Word {

    private String word;

    private WordProperty property;

    private int secore;

    public WordProperty getProperty() {
        return property;
    }

    public int getSecore() {
        return secore;
    }

    public String getWord() {
        return word;
    }

    /**
     * Valid only with a non-empty word and a property; secore is not checked.
     */
    public boolean isDataOK() {
        return !TextUtils.isEmpty(word) && property != null;
    }


    public void setProperty(WordProperty property) {
        this.property = property;
    }

    public void setSecore(int secore) {
        this.secore = secore;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Word)) {
            return super.equals(o);
        }
        Word word = (Word) o;
        return isDataOK() && word.isDataOK() && this.word.equals(word.getWord()) && property.name.equals(word.getProperty
                ().name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[Word:").append(" word=").append(word).append(" secore=").append(secore).append(" property=")
                .append(property == null ? "" : property.name);
        sb.append("]");
        return sb.toString();
    }

}
