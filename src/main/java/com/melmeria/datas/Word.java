/*
 * One word from a word-group file: its text, its WordProperty and an integer score. Equality needs
 * both sides valid and matching in word text and property name. The score only shows in toString.
 */
package com.melmeria.datas;

import android.text.TextUtils;

import dict.WordProperty;

/**
 * 词组文件中的一个词.
 */
public class Word {

    private String word;

    private WordProperty property;

    /**
     * Stored and printed only; for example, two words that differ only in score, say 3 and 9, are
     * equal.
     */
    private int score;

    public WordProperty getProperty() {
        return property;
    }

    public int getScore() {
        return score;
    }

    public String getWord() {
        return word;
    }

    /**
     * Valid only with a non-empty word and a property; score is not checked.
     */
    public boolean isDataOK() {
        return !TextUtils.isEmpty(word) && property != null;
    }


    public void setProperty(WordProperty property) {
        this.property = property;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public boolean equals(Object o) {
        // Non-Word arguments and null give false through Object identity.
        if (!(o instanceof Word)) {
            return super.equals(o);
        }
        Word word = (Word) o;
        // Because isDataOK runs first, words with the same text but a missing property are never
        // equal.
        return isDataOK() && word.isDataOK() && this.word.equals(word.getWord()) && property.name.equals(word.getProperty
                ().name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[Word:").append(" word=").append(word).append(" score=").append(score).append(" property=")
                .append(property == null ? "" : property.name);
        sb.append("]");
        return sb.toString();
    }

}
