/*
 * Turns a category-list JSON reply into VODKind rows, picks a display name for each, stores them
 * through DbManager and then refreshes. Names come as one or more parts split on "/". Depending on
 * the translate switch, the target language and the device locale, one part is shown directly or
 * looked up in the local translation cache. Uncached names are queued into two newline-separated
 * batches, one for Chinese text and one for text with lower-case letters, and are translated
 * online after all categories are read. Nothing is stored when no category is parsed.
 */
package vod.parse;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.android.blast.tv.ex.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.rendara.utils.MLog;
import com.models.vod.datas.VODKind;
import com.utils.AppMain;

import app.db.DbManager;
import json.JsonHelper;
import language.LanguageUtils;
import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class VodKindParser {
    /**
     * The parser created here is not kept; saveKinds uses the static parseString.
     */
    public VodKindParser() {
        new JsonParser();
    }

    public final void saveKinds(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonObject asJsonObject = JsonParser.parseString(json).getAsJsonObject();
        if (asJsonObject == null) {
            return;
        }
        // Untranslated names, one per line: Chinese ones and lower-case ones
        StringBuilder chineseNames = new StringBuilder();
        StringBuilder lowerCaseNames = new StringBuilder();
        String hotName = context.getResources().getString(R.string.kind_hot);
        Query<TranslationEntry> translationEntryQuery = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        String dstLang = LanguageUtils.getTargetLanguage(context);
        MLog.d("b", "dstLang=" + dstLang);
        // True only when translation is on and the target language differs from the default
        // destination; it then sends every category name through the cache.
        boolean dstDiffersFromDefault;
        if (AppMain.getTranslateOpen()) {
            dstDiffersFromDefault = !dstLang.equals(context.getString(R.string.google_translation_def_dst_lang));
            // When the target equals the default destination and is neither Chinese variant, the
            // kind_hot_use_translation text is queued unless a cache entry exists for the kind_hot
            // text.
            if (!dstDiffersFromDefault && !dstLang.equals(context.getString(R.string.google_translation_def_simplified_chinese_lang))
                    && !dstLang.equals(context.getString(R.string.google_translation_def_traditional_chinese_lang))) {
                translationEntryQuery.setParameter(0, hotName);
                translationEntryQuery.setParameter(1, dstLang);
                TranslationEntry entry = translationEntryQuery.unique();
                if (entry == null) {
                    chineseNames.append(context.getString(R.string.kind_hot_use_translation));
                    chineseNames.append("\n");
                } else {
                    entry.getTranslationText();
                }
            }
        } else {
            dstDiffersFromDefault = false;
        }
        JsonObject data = JsonHelper.getJsonObject(asJsonObject, "data");
        JsonArray categories = data == null ? null : JsonHelper.getJsonArray(data, "category");
        ArrayList<VODKind> kinds = new ArrayList<>();
        // A missing data object or category array gives zero categories.
        int count = categories == null ? 0 : categories.size();
        Locale locale = LanguageUtils.getLocale();
        MLog.d("isCN", locale.toString());
        // The device locale, not the target language, picks which part of a two-part name is shown
        // when no cache lookup happens.
        boolean isChinese = locale.getLanguage().contains("zh");
        for (int index = 0; index < count; index++) {
            // A malformed category is skipped
            try {
                JsonObject category = (JsonObject) categories.get(index);
                VODKind kind = new VODKind();
                String fullName = JsonHelper.getString(category, "name");
                // For "A/B", names is [A, B]; a name of just "/" splits into an empty array, so
                // names[0] throws and the catch skips that category.
                String[] names = fullName.split("/");
                int length = names.length;
                int hotNum = JsonHelper.getInt(category, "have_hot");
                int pid = JsonHelper.getInt(category, "pid");
                int kid = JsonHelper.getInt(category, "id");
                int sort = JsonHelper.getInt(category, "sort");
                kind.setPid(pid);
                kind.setKid(kid);
                kind.setSort(sort);
                // Paging and count fields are reset to their starting values: -1 for the page
                // indexes and 0 for the totals and the cache mode.
                kind.setUiPageIndex(-1);
                kind.setCachePageMod(0);
                kind.setCachePageIndex(-1);
                kind.setCachePageTotalNum(0);
                kind.setUiPageTotalNum(0);
                kind.setTotalMovieNum(0);
                kind.setHotNum(hotNum);
                String name;
                if (AppMain.getTranslateOpen()) {
                    // Single-part names, and every name when the target differs from the default,
                    // use the first part: a cached translation replaces it, otherwise it is queued
                    // by script, Chinese first, then lower-case; a name matching neither stays as
                    // it is.
                    if (length == 1 || dstDiffersFromDefault) {
                        name = names[0];
                        translationEntryQuery.setParameter(0, name);
                        translationEntryQuery.setParameter(1, dstLang);
                        TranslationEntry entry = translationEntryQuery.unique();
                        if (entry == null) {
                            if (TransUtils.isContainChinese(name)) {
                                chineseNames.append(name);
                                chineseNames.append("\n");
                            } else if (TransUtils.isContainLowerCase(name)) {
                                lowerCaseNames.append(name);
                                lowerCaseNames.append("\n");
                            }
                        } else {
                            name = entry.getTranslationText();
                        }
                    } else if (length > 1) {
                        // With a default target, a two-part name shows its first part on a Chinese
                        // locale and its second part otherwise, with no lookup.
                        name = names[isChinese ? 0 : 1];
                    } else {
                        name = names[0];
                    }
                } else if (length > 1) {
                    name = names[AppMain.getTranslateOpen() ? 1 : 0];
                } else {
                    name = names[0];
                }
                kind.setName(name);
                // Categories whose parts contain the escaped text or "English" get a fixed display
                // name, which replaces any name chosen above.
                if (length > 1 && (names[0].contains("\u82f1\u8a9e") || names[1].contains("English"))) {
                    kind.setName("Netflix");
                }
                if (length == 1 && names[0].contains("English")) {
                    kind.setName("Netflix");
                }
                kinds.add(kind);
                if (hotNum <= 0) {
                    MLog.d("b", kind.toString());
                }
            } catch (Exception e) {
                continue;
            }
        }
        // Batch translation waits until every category is parsed, and both results are merged into
        // one map keyed by the original text.
        int size = kinds.size();
        if (size > 0) {
            int chineseLength = chineseNames.length();
            int lowerCaseLength = lowerCaseNames.length();
            String srcLang = context.getString(R.string.google_translation_def_src_lang);
            SimpleArrayMap translations = new ArrayMap<>();
            GoogleTranslationer translationer = GoogleTranslationer.Ins();
            if (chineseLength > 0) {
                Map<String, String> translation = translationer.translation(chineseNames.toString(), srcLang, dstLang, "\n");
                if (translation != null) {
                    translations.putAll((SimpleArrayMap) translation);
                }
            }
            if (lowerCaseLength > 0) {
                Map<String, String> translation = translationer.translation(lowerCaseNames.toString(), "", dstLang, "\n");
                if (translation != null) {
                    translations.putAll((SimpleArrayMap) translation);
                }
            }
            if (!translations.isEmpty()) {
                for (int index = 0; index < size; index++) {
                    VODKind kind = kinds.get(index);
                    // A kind whose current name is a queued original finds its translation here;
                    // names taken from the cache, or parts that were never queued, find none and
                    // keep their value.
                    String translated = (String) translations.getOrDefault(kind.getName(), null);
                    if (!TextUtils.isEmpty(translated)) {
                        kind.setName(translated);
                    }
                }
            }
            DbManager mgr = DbManager.getInstance();
            mgr.insertKinds(kinds);
            mgr.refreshKinds();
        }
    }
}
