package com.googletranslationer.db.utils;

/**
 * Stand-in for the translator's text checks, which pick the batch a text is sent in.
 */
public final class TransUtils {
    private TransUtils() {
    }

    /** True when the text holds a CJK unified ideograph. */
    public static boolean isContainChinese(String text) {
        return text != null && text.codePoints().anyMatch(c -> c >= 0x4E00 && c <= 0x9FFF);
    }

    public static boolean isContainLowerCase(String text) {
        return text != null && text.chars().anyMatch(c -> c >= 'a' && c <= 'z');
    }
}
