/*
 * Mutable holder for a word that was not found by search: its written form, its original spelling,
 * a pinyin number and a WordProperty. It is filled through setters, checked with isDataOK and
 * cleared with reset for reuse. equals and hashCode both use pinYinNum, srcWord and the property
 * name, and ignore word.
 */
package com.melmeria.datas;

import android.text.TextUtils;

import java.util.Objects;

import dict.WordProperty;

/**
 * 非搜索出的词-临时对象，可能有问题.
 */
public class TmpNSWord {

    //比如拼音中的1
    private int pinYinNum;

    private WordProperty property;

    // 词语的原写法
    private String srcWord;

    private String word;

    public int getPinYinNum() {
        return pinYinNum;
    }

    public WordProperty getProperty() {
        return property;
    }

    public String getSrcWord() {
        return srcWord;
    }

    public String getWord() {
        return word;
    }

    /**
     * Valid only when word and srcWord are non-empty, a property is set and pinYinNum is above
     * zero, so an object just passed through reset is never valid.
     */
    public boolean isDataOK() {
        return !TextUtils.isEmpty(word) && !TextUtils.isEmpty(srcWord)
                && property != null && pinYinNum > 0;
    }

    public void setPinYinNum(int pinYinNum) {
        this.pinYinNum = pinYinNum;
    }

    public void setProperty(WordProperty property) {
        this.property = property;
    }

    public void setSrcWord(String srcWord) {
        this.srcWord = srcWord;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public boolean equals(Object o) {
        // Any non-TmpNSWord, including null, falls back to Object identity, which gives false
        // here.
        if (!(o instanceof TmpNSWord)) {
            return super.equals(o);
        }
        TmpNSWord word = (TmpNSWord) o;
        // Validity is checked first, so an invalid object is not equal even to itself.
        return isDataOK() && word.isDataOK() &&
                getPinYinNum() == word.getPinYinNum()
                && srcWord.equals(word.getSrcWord())
                && property.name.equals(word.getProperty().name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pinYinNum, srcWord, property == null ? null : property.name);
    }

    /**
     * Empty strings, a null property and zero put the object back into a state where isDataOK is
     * false.
     */
    public void reset() {
        word = "";
        srcWord = "";
        property = null;
        pinYinNum = 0;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[TmpNSWord:").append(" word=").append(word).append(" srcWord=").append(srcWord)
                .append(" pinYinNum=").append(pinYinNum).append(" property=")
                .append(property == null ? "" : property.name);
        sb.append("]");
        return sb.toString();
    }

}
