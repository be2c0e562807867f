package com.googletranslationer.db.datas;

/**
 * Stand-in for the translator's cache row: a source text, a target language and its translation.
 */
public class TranslationEntry {
    private Long id;
    private String srcText;
    private String dstLang;
    private String translationText;

    public TranslationEntry(Long id, String srcText, String dstLang, String translationText) {
        this.id = id;
        this.srcText = srcText;
        this.dstLang = dstLang;
        this.translationText = translationText;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getSrcText() { return srcText; }
    public String getDstLang() { return dstLang; }
    public String getTranslationText() { return translationText; }
}
