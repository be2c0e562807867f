/*
 * Holds one word found by a search, together with its WordProperty and an isPrev flag. isDataOK
 * needs a non-empty word and a property. Equality compares only the word text and the property
 * name, so two objects that differ only in isPrev are equal.
 */
package com.melmeria.datas;

import android.text.TextUtils;

import dict.WordProperty;

/**
 * 搜索出的词-临时对象.
 */
public class TmpWord {

    private String word;

    private WordProperty property;

    /**
     * Only set, read and printed here; neither isDataOK nor equals looks at it.
     */
    private boolean isPrev;

    public WordProperty getProperty() {
        return property;
    }

    public String getWord() {
        return word;
    }

    public boolean isDataOK() {
        return !TextUtils.isEmpty(word) && property != null;
    }



    public boolean isPrev() {
        return isPrev;
    }

    public void setPrev(boolean prev) {
        isPrev = prev;
    }

    public void setProperty(WordProperty property) {
        this.property = property;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public boolean equals(Object o) {
        // Other types and null fall back to Object identity, which gives false.
        if (!(o instanceof TmpWord)) {
            return super.equals(o);
        }
        TmpWord word = (TmpWord) o;
        // Both sides must pass isDataOK first, so an object with no property is not equal to
        // anything, itself included.
        return isDataOK() && word.isDataOK() && this.word.equals(word.getWord())
                && property.name.equals(word.getProperty().name);
    }


    @Override

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[Word:").append(" word=").append(word).append(" isPrev=").append(isPrev)
                .append(" property=").append(property == null ? "" : property.name);
        sb.append("]");
        return sb.toString();
    }

}
