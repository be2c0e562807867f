package com.googletranslationer.db;

import java.util.Map;

/**
 * Stand-in for the online translator (another service, not part of this app). It translates
 * nothing: every call returns null, so the parsers keep the original names.
 */
public final class GoogleTranslationer {
    private static final GoogleTranslationer INS = new GoogleTranslationer();

    public static GoogleTranslationer Ins() {
        return INS;
    }

    /** The real one maps each line of text (split at sep) to its translation; here: none. */
    public Map<String, String> translation(String text, String srcLang, String dstLang, String sep) {
        return null;
    }

    /** The real one closes its connections here; this one holds none. */
    public void release() {
    }
}
