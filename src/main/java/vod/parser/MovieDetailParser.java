/*
 * Parses one movie's detail response into a VODMovieDetail and its VODMovieUrl rows and writes
 * them to the database. Text fields are first looked up in the local translation table. Title,
 * area, language, director and actor misses are joined into one newline-separated batch, while a
 * content miss is translated on its own. Play urls come from a single "url" field, or else from
 * each entry of the "vurl" array. Their count drives the page titles, built in blocks of 40.
 */
package vod.parser;

import json.JsonHelper;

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
import com.rendara.utils.MLog;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;

import app.db.DbManager;
import language.LanguageUtils;
import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MovieDetailParser
{
    /**
     * Public and reused across calls.
     */
    public JsonParser parser = new JsonParser();

    public final void parseDetail(Context context, VODMovie vodMovie, String json)
    {
        // Empty input, or a response without a "data" or "detail" object, returns without writing
        // anything.
        if (TextUtils.isEmpty(json)) return;
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        if (jsonObject == null) return;
        VODMovieDetail detail = new VODMovieDetail();
        // The detail row is keyed by the movie's mid, as its url rows carry it.
        detail.setId((long) vodMovie.getMid());
        jsonObject = JsonHelper.getJsonObject(jsonObject, "data");
        if (jsonObject == null) return;
        jsonObject = JsonHelper.getJsonObject(jsonObject, "detail");
        if (jsonObject == null) return;

        final DbManager instance = DbManager.getInstance();
        // One prepared query is rebound for each field: parameter 0 the source text, parameter 1
        // the target language.
        Query<TranslationEntry> entryTransQuery = TranslationDBMgr.Ins().getTranslationEntryQuery("","");
        final String dstLang = LanguageUtils.getTargetLanguage(context);

        StringBuilder needTranslationSb = new StringBuilder();
        TranslationEntry entry;
        String title = JsonHelper.getString(jsonObject,"title");
        String language = JsonHelper.getString(jsonObject,"language");
        String area = JsonHelper.getString(jsonObject,"area");
        String director = JsonHelper.getString(jsonObject,"director");
        String content = JsonHelper.getString(jsonObject,"content");
        String actor = JsonHelper.getString(jsonObject,"actor");

        // A hit replaces the local variable with the stored translation. A miss appends the raw
        // value as one line of the batch, so the five fields can add zero to five lines.
        entryTransQuery.setParameter(0,title);
        entryTransQuery.setParameter(1,dstLang);
        entry = entryTransQuery.unique();
        if (entry == null) needTranslationSb.append(title).append("\n");
        else title = entry.getTranslationText();

        entryTransQuery.setParameter(0,area);
        entryTransQuery.setParameter(1,dstLang);
        entry = entryTransQuery.unique();
        if (entry == null) needTranslationSb.append(area).append("\n");
        else area = entry.getTranslationText();

        entryTransQuery.setParameter(0,language);
        entryTransQuery.setParameter(1,dstLang);
        entry = entryTransQuery.unique();
        if (entry == null)  needTranslationSb.append(language).append("\n");
        else language = entry.getTranslationText();

        entryTransQuery.setParameter(0,director);
        entryTransQuery.setParameter(1,dstLang);
        entry = entryTransQuery.unique();
        if (entry == null)  needTranslationSb.append(director).append("\n");
        else director = entry.getTranslationText();

        entryTransQuery.setParameter(0,actor);
        entryTransQuery.setParameter(1,dstLang);
        entry = entryTransQuery.unique();
        if (entry == null)  needTranslationSb.append(actor).append("\n");
        else actor = entry.getTranslationText();

        entryTransQuery.setParameter(0,content);
        entryTransQuery.setParameter(1,dstLang);
        entry = entryTransQuery.unique();
        // content is translated on its own as a single line further below
        String untranslatedContent;
        // A null untranslatedContent means the stored translation was used and no request is made
        // for content.
        if(entry ==null){
            untranslatedContent = content;
        }else{
            content = entry.getTranslationText();
            untranslatedContent = null;
        }

        detail.setTitle(title);
        detail.setArea(area);
        detail.setLanguage(language);
        detail.setYear(JsonHelper.getString(jsonObject,"year"));
        detail.setDirector(director);
        detail.setActor(actor);
        detail.setContent(content);
        detail.setImgUrl(JsonHelper.getString(jsonObject,"img"));
        // The integer "long" field, defaulting to 0, is formatted through the duration string
        // resource.
        detail.setDuration(context.getString(R.string.detail_duration_fmt,JsonHelper.getInt(jsonObject,"long",0)));

        final List<VODMovieUrl> movieUrlList = new ArrayList<>();
        int resSize = 0;
        String url = JsonHelper.getString(jsonObject,"url");

        // A non-empty "url" yields exactly one url row with index 0; only otherwise is "vurl"
        // read.
        if(TextUtils.isEmpty(url)){
            JsonArray playGroupList = JsonHelper.getJsonArray(jsonObject,"vurl");
            // A missing "vurl" array gives zero urls, a playUrlNum of 0 and, below, no page
            // titles.
            resSize = playGroupList == null ? 0:playGroupList.size();
            detail.setPlayUrlNum(resSize);
            for (int k = 0; k < resSize; k++){
                JsonObject playGroup = playGroupList.get(k).getAsJsonObject();
                VODMovieUrl vodMovieUrl = new VODMovieUrl();
                vodMovieUrl.setUrl(JsonHelper.getString(playGroup,"url"));
                // urlIndex is the entry's position in "vurl"; mid ties each row to the movie and
                // to the detail id.
                vodMovieUrl.setUrlIndex(k);
                vodMovieUrl.setMid(vodMovie.getMid());
                movieUrlList.add(vodMovieUrl);
                MLog.d("a",vodMovieUrl.toString());
            }
        }else {
            resSize = 1;
            detail.setPlayUrlNum(resSize);
            VODMovieUrl vodMovieUrl = new VODMovieUrl();
            vodMovieUrl.setUrl(url);
            vodMovieUrl.setUrlIndex(0);
            vodMovieUrl.setMid(vodMovie.getMid());
            movieUrlList.add(vodMovieUrl);
            MLog.d("a",vodMovieUrl.toString());
        }

        // one "start-end" title for every page of 40 play urls
        final ArrayList<String> ranges = new ArrayList<>();
        // Worked example: 95 urls give fullPages 2 and mod 15, so totalPages 3 and titles "1-40",
        // "41-80", "81-95". For exactly 80 urls only "1-40" and "41-80" are made.
        int N = 40;
        int mod = detail.getPlayUrlNum() % N;
        int fullPages = detail.getPlayUrlNum() / N;
        int totalPages = fullPages;
        if (mod != 0) totalPages += 1;
        for (int k = 0; k < fullPages; k++){
            int start = k * N;
            int end = start + N;
            if (end > detail.getPlayUrlNum()) end = detail.getPlayUrlNum();
            ranges.add(String.format("%d-%d",start + 1,end));
        }
        // trailing partial page
        for (int k = 0; k < totalPages - fullPages; k++){
            int start = fullPages * N;
            int end = start + N;
            if (end > detail.getPlayUrlNum()) end = detail.getPlayUrlNum();
            ranges.add(String.format("%d-%d",start + 1,end));
        }

        String defSrc = context.getString(R.string.google_translation_def_src_lang);
        String defTar = context.getString(R.string.google_translation_def_dst_lang);
        final GoogleTranslationer translation = GoogleTranslationer.Ins();
        if (needTranslationSb.length() > 0){
            String text = needTranslationSb.toString();
            // The source language is chosen for the whole batch: the default source if any line
            // has Chinese characters, otherwise the default destination language.
            String src = TransUtils.isContainChinese(text) ? defSrc : defTar;
            Map<String,String> map = translation.translation(text, src, dstLang, "\n");
            if(map!=null){
                // The reply map is keyed by the lines sent. A field is overwritten only when its
                // key maps to a non-empty value; fields filled from the local table keep that
                // text.
                String v = map.get(title);
                if(!TextUtils.isEmpty(v))detail.setTitle(v);
                v = map.get(actor);
                if(!TextUtils.isEmpty(v))detail.setActor(v);
                v = map.get(language);
                if(!TextUtils.isEmpty(v))detail.setLanguage(v);
                v = map.get(area);
                if(!TextUtils.isEmpty(v))detail.setArea(v);
                v = map.get(director);
                if(!TextUtils.isEmpty(v))detail.setDirector(v);
            }
        }
        if(!TextUtils.isEmpty(untranslatedContent)){
            String src = TransUtils.isContainChinese(untranslatedContent) ? defSrc : defTar;
            // Content is sent with an empty separator, and its reply is read under the single-line
            // key string resource rather than under the content text.
            Map<String,String> map = translation.translation(untranslatedContent, src, dstLang, "");
            if(map!=null&&!map.isEmpty()){
               String v = map.get(context.getString(R.string.google_translation_single_line_key));
               if(!TextUtils.isEmpty(v))detail.setContent(v);
            }
        }

        // Page titles are attached last, just before the detail row is written.
        detail.setPageTitles(ranges);
        // The detail row is written before its url rows, replacing an earlier one of the movie.
        // The urls go in one transaction.
        instance.vodDb.session.getVODMovieDetailDao().insertOrReplace(detail);
        instance.vodDb.session.getVODMovieUrlDao().insertInTx(movieUrlList);
    }
}
