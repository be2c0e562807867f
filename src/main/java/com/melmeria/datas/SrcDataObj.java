/*
 * Holds one source to be converted: its path, the TextType that says how the original text is
 * filled in, and whether that text contains CR. Setters fill it, and dataIsErr tells whether it is
 * usable.
 */
package com.melmeria.datas;

import android.text.TextUtils;

import textutil.TextType;

/**
 * 用于记录待转的source.
 */
public class SrcDataObj {

    //源路径
    private String srcPath;

    //原始文本填入类型
    private TextType textType;

    //原文本是否含有CR
    private boolean isCR;

    /**
     * Flags an error when no text type is set or the path is null or empty; the CR flag plays no
     * part.
     */
    public boolean dataIsErr() {
        return textType == null
                || TextUtils.isEmpty(srcPath);
    }

    public String getSrcPath() {
        return srcPath;
    }

    public TextType getTextType() {
        return textType;
    }

    public boolean isCR() {
        return isCR;
    }

    public void setCR(boolean isCR) {
        this.isCR = isCR;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setTextType(TextType textType) {
        this.textType = textType;
    }
}
