/*
 * Turns a movie-detail JSON reply into a VODMovieDetail row plus one VODMovieUrl row per play
 * link, and stores both. Each display text is first looked up in the local translation cache for
 * the target language. Cached texts are used directly. The rest are sent to the online translator
 * in one newline-separated batch, and the content text is sent on its own. Page titles for the
 * play links are built in groups of 40, and nothing is stored if the JSON is empty or lacks the
 * data or detail object.
 */
package vod.parse;

import android.content.Context;
import android.text.TextUtils;

import com.android.blast.tv.ex.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.utils.AppMain;

import app.db.DbManager;
import json.JsonHelper;
import language.LanguageUtils;
import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public final class VodDetailParser {
    /**
     * Reused by saveDetail for every reply.
     */
    public JsonParser parser = new JsonParser();

    /**
     * The detail is keyed by the movie's mid and written with insertOrReplace, so a later call for
     * the same movie replaces that row; the url rows are added with insertInTx on every call.
     */
    public final void saveDetail(Context context, VODMovie movie, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonObject root = parser.parse(json).getAsJsonObject();
        if (root == null) {
            return;
        }
        VODMovieDetail detail = new VODMovieDetail();
        detail.setId((long) movie.getMid());
        JsonObject data = JsonHelper.getJsonObject(root, "data");
        if (data == null) {
            return;
        }
        JsonObject detailObject = JsonHelper.getJsonObject(data, "detail");
        if (detailObject == null) {
            return;
        }
        DbManager mgr = DbManager.getInstance();
        // One prepared query serves every lookup: parameter 0 is the source text, parameter 1 the
        // target language, and unique() gives the single cached entry or null.
        Query<TranslationEntry> translationEntryQuery = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        String dstLang = LanguageUtils.getTargetLanguage(context);
        // Texts without a cached translation, one per line
        StringBuilder untranslated = new StringBuilder();
        String title = JsonHelper.getString(detailObject, "title");
        String language = JsonHelper.getString(detailObject, "language");
        String area = JsonHelper.getString(detailObject, "area");
        String director = JsonHelper.getString(detailObject, "director");
        String content = JsonHelper.getString(detailObject, "content");
        String actor = JsonHelper.getString(detailObject, "actor");
        String subtitles = JsonHelper.getString(detailObject, "subtitles");
        translationEntryQuery.setParameter(0, title);
        translationEntryQuery.setParameter(1, dstLang);
        // On a cache miss the original title stays in the variable, and it later serves as the key
        // into the batch translation result.
        TranslationEntry titleEntry = translationEntryQuery.unique();
        if (titleEntry == null) {
            untranslated.append(title);
            untranslated.append("\n");
        } else {
            title = titleEntry.getTranslationText();
        }
        translationEntryQuery.setParameter(0, area);
        translationEntryQuery.setParameter(1, dstLang);
        TranslationEntry areaEntry = translationEntryQuery.unique();
        if (areaEntry == null) {
            untranslated.append(area);
            untranslated.append("\n");
        } else {
            area = areaEntry.getTranslationText();
        }
        translationEntryQuery.setParameter(0, language);
        translationEntryQuery.setParameter(1, dstLang);
        TranslationEntry languageEntry = translationEntryQuery.unique();
        if (languageEntry == null) {
            untranslated.append(language);
            untranslated.append("\n");
        } else {
            language = languageEntry.getTranslationText();
        }
        translationEntryQuery.setParameter(0, director);
        translationEntryQuery.setParameter(1, dstLang);
        TranslationEntry directorEntry = translationEntryQuery.unique();
        if (directorEntry == null) {
            untranslated.append(director);
            untranslated.append("\n");
        } else {
            director = directorEntry.getTranslationText();
        }
        translationEntryQuery.setParameter(0, actor);
        translationEntryQuery.setParameter(1, dstLang);
        TranslationEntry actorEntry = translationEntryQuery.unique();
        if (actorEntry == null) {
            untranslated.append(actor);
            untranslated.append("\n");
        } else {
            actor = actorEntry.getTranslationText();
        }
        translationEntryQuery.setParameter(0, content);
        translationEntryQuery.setParameter(1, dstLang);
        TranslationEntry contentEntry = translationEntryQuery.unique();
        // Content is translated on its own, not as part of the line list
        String untranslatedContent;
        // When the content is cached, untranslatedContent is null, so the later single-text
        // request is skipped.
        if (contentEntry == null) {
            untranslatedContent = content;
        } else {
            content = contentEntry.getTranslationText();
            untranslatedContent = null;
        }
        detail.setTitle(title);
        detail.setArea(area);
        detail.setLanguage(language);
        detail.setYear(JsonHelper.getString(detailObject, "year"));
        detail.setDirector(director);
        detail.setActor(actor);
        detail.setContent(content);
        detail.setImgUrl(JsonHelper.getString(detailObject, "img"));
        if (!TextUtils.isEmpty(subtitles)) {
            // Carriage returns are dropped so that both \n and \r\n line endings split into one
            // subtitle per line.
            detail.setSubtitles(Arrays.asList(subtitles.replaceAll("\r", "").split("\n")));
        }
        // The "long" field is formatted into the localized duration string.
        detail.setDuration(context.getString(R.string.detail_duration_fmt, Integer.valueOf(JsonHelper.getInt(detailObject, "long"))));
        ArrayList<VODMovieUrl> urls = new ArrayList<>();
        String singleUrl = JsonHelper.getString(detailObject, "url");
        // "url" holds either one link as a string or several as an array; when no string is read
        // it is taken as an array, and a missing array gives zero links.
        if (TextUtils.isEmpty(singleUrl)) {
            JsonArray urlArray = JsonHelper.getJsonArray(detailObject, "url");
            int urlCount;
            if (urlArray == null) {
                urlCount = 0;
            } else {
                urlCount = urlArray.size();
            }
            detail.setPlayUrlNum(urlCount);
            for (int index = 0; index < urlCount; index++) {
                String urlText = urlArray.get(index).getAsString();
                VODMovieUrl url = new VODMovieUrl();
                url.setUrl(urlText);
                // urlIndex is the link's position in the array, starting at 0, and each row
                // carries the movie's mid.
                url.setUrlIndex(index);
                url.setMid(movie.getMid());
                urls.add(url);
                url.toString();
            }
        } else {
            detail.setPlayUrlNum(1);
            VODMovieUrl url = new VODMovieUrl();
            url.setUrl(singleUrl);
            url.setUrlIndex(0);
            url.setMid(movie.getMid());
            urls.add(url);
            url.toString();
        }
        // Page titles such as "1-40", 40 play urls per page
        ArrayList<String> pageTitles = new ArrayList<>();
        // Each full page gets one title, and one more title covers any remainder. For 95 links,
        // fullPages is 2 and pageCount is 3, giving "1-40", "41-80" and "81-95"; for 80 links the
        // second loop does not run.
        int fullPages = detail.getPlayUrlNum() / 40;
        int pageCount = detail.getPlayUrlNum() % 40 != 0 ? fullPages + 1 : fullPages;
        for (int page = 0; page < fullPages; page++) {
            int start = page * 40;
            int end = start + 40;
            if (end > detail.getPlayUrlNum()) {
                end = detail.getPlayUrlNum();
            }
            pageTitles.add(String.format("%d-%d", start + 1, end));
        }
        // pageCount - fullPages is 0 or 1, so this loop adds at most one title.
        for (int page = 0; page < pageCount - fullPages; page++) {
            int start = fullPages * 40;
            int end = start + 40;
            if (end > detail.getPlayUrlNum()) {
                end = detail.getPlayUrlNum();
            }
            pageTitles.add(String.format("%d-%d", start + 1, end));
        }
        // Online translation runs only when the translate switch is on; otherwise the cached or
        // original texts stay as set above.
        if (AppMain.getTranslateOpen()) {
            String srcLang = context.getString(R.string.google_translation_def_src_lang);
            String defaultDstLang = context.getString(R.string.google_translation_def_dst_lang);
            GoogleTranslationer translationer = GoogleTranslationer.Ins();
            if (untranslated.length() > 0) {
                String text = untranslated.toString();
                Map<String, String> translations = translationer.translation(text,
                        TransUtils.isContainChinese(text) ? srcLang : defaultDstLang, dstLang, "\n");
                if (translations != null) {
                    // A missing or empty entry leaves the value already set on the detail.
                    String translatedTitle = translations.get(title);
                    if (!TextUtils.isEmpty(translatedTitle)) {
                        detail.setTitle(translatedTitle);
                    }
                    String translatedActor = translations.get(actor);
                    if (!TextUtils.isEmpty(translatedActor)) {
                        detail.setActor(translatedActor);
                    }
                    String translatedLanguage = translations.get(language);
                    if (!TextUtils.isEmpty(translatedLanguage)) {
                        detail.setLanguage(translatedLanguage);
                    }
                    String translatedArea = translations.get(area);
                    if (!TextUtils.isEmpty(translatedArea)) {
                        detail.setArea(translatedArea);
                    }
                    String translatedDirector = translations.get(director);
                    if (!TextUtils.isEmpty(translatedDirector)) {
                        detail.setDirector(translatedDirector);
                    }
                }
            }
            if (!TextUtils.isEmpty(untranslatedContent)) {
                Map<String, String> translations = translationer.translation(untranslatedContent,
                        !TransUtils.isContainChinese(untranslatedContent) ? defaultDstLang : srcLang, dstLang, "");
                if (translations != null && !translations.isEmpty()) {
                    String translatedContent = translations.get(context.getString(R.string.google_translation_single_line_key));
                    if (!TextUtils.isEmpty(translatedContent)) {
                        detail.setContent(translatedContent);
                    }
                }
            }
        }
        // Both writes use the shared DbManager session, and the url rows are inserted in one
        // transaction.
        detail.setPageTitles(pageTitles);
        mgr.vodDb.session.getVODMovieDetailDao().insertOrReplace(detail);
        mgr.vodDb.session.getVODMovieUrlDao().insertInTx(urls);
    }
}
