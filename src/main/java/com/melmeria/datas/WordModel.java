/*
 * Pairs a word-model string with an item count. It is valid only when the string is non-empty and
 * the count is positive. Two models are equal only when both are valid and share both the string
 * and the count.
 */
package com.melmeria.datas;

import android.text.TextUtils;

/**
 * 词汇模式.
 */
public class WordModel {

    private String wordModel;

    private int itemCount;

    public WordModel() {
    }

    /**
     * Goes through the setters without any check, so new WordModel("x", 0) builds an object whose
     * isDataOK is false.
     */
    public WordModel(String wordModel, int itemCount) {
        setWordModel(wordModel);
        setItemCount(itemCount);

    }

    public int getItemCount() {
        return itemCount;
    }

    public String getWordModel() {
        return wordModel;
    }

    public boolean isDataOK() {
        return !TextUtils.isEmpty(wordModel) && itemCount > 0;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setWordModel(String wordModel) {
        this.wordModel = wordModel;
    }

    @Override
    public boolean equals(Object o) {
        // Other types and null give false through Object identity.
        if (!(o instanceof WordModel)) {
            return super.equals(o);
        }
        WordModel model = (WordModel) o;
        // Both models must be valid, so a count of 0 or less on either side makes the result
        // false.
        return model.isDataOK() && isDataOK() && wordModel.equals(model.getWordModel())
                && itemCount == model.getItemCount();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[WordModel:").append(" wordModel=").append(wordModel).append(" itemCount=").append(itemCount);
        sb.append("]");
        return sb.toString();
    }
}
