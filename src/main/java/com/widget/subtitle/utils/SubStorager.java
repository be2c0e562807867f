package com.widget.subtitle.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * Keeps the subtitle choices (language value and text size in sp) in preferences.
 */
public final class SubStorager {
    private static final SubStorager INSTANCE = new SubStorager();
    private static final String SP_NAME = "SUBTITLE_SP";

    public static SubStorager Ins() {
        return INSTANCE;
    }

    public String getSubLang() {
        return SPUtils.getInstance(SP_NAME).getString("sub_lang", "");
    }

    public void saveSubLang(String lang) {
        SPUtils.getInstance(SP_NAME).put("sub_lang", lang);
    }

    public int getTextSize() {
        return SPUtils.getInstance(SP_NAME).getInt("sub_text_size", 24);
    }

    public void saveTextSize(int sizeSp) {
        SPUtils.getInstance(SP_NAME).put("sub_text_size", sizeSp);
    }
}
