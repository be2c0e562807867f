/*
 * Parses one page of a kind's movie list into VODMovie rows, updates the kind's paging counters
 * and translates titles before storing them. parseMovies compares the response's totalCount with
 * the kind's stored count. On a change or forced refresh it recomputes cache pages of 96 and UI
 * pages of 8 and saves the kind. Titles missing from the local translation table are queued into
 * Chinese and lowercase batches of about 1500 characters, with a table from queue order to list
 * position, and translations are applied after all batches return. The parsed movies stay in
 * movies and are inserted into the database.
 */
package vod.parser;

import json.JsonHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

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
import com.models.vod.datas.VODMovie;

import app.db.DbManager;
import language.LanguageUtils;
import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Map;

public final class MovieListParser
{
    /**
     * Public and reused by both parse methods.
     */
    public JsonParser parser = new JsonParser();
    /**
     * True only when a shrinking total moved the kind's cursor to its last page; reset to false at
     * the start of every parseMovies call.
     */
    public boolean fromCache;
    /**
     * Null after an empty or unparseable response; otherwise the movies of the page in response
     * order, minus entries that threw while parsing.
     */
    public ArrayList<VODMovie> movies;

    public final int parseTotalCount(String json)
    {
        // Empty input gives 0; otherwise the value comes from data.totalCount with a default of 0.
        if (TextUtils.isEmpty(json)) return 0;
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        if (jsonObject == null) return 0;
        JsonObject data = JsonHelper.getJsonObject(jsonObject, "data");
        return JsonHelper.getInt(data,"totalCount",0);
    }

    public final void parseMovies(Context context, String json, VODKind vodKind, boolean forceRefresh){
        // Both outputs are reset first, so an early return never leaves the previous call's
        // results visible.
        movies = null;
        fromCache = false;
        if (TextUtils.isEmpty(json)) return;
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        if (jsonObject == null) return;

        final DbManager instance = DbManager.getInstance();

        JsonObject data = JsonHelper.getJsonObject(jsonObject, "data");
        final JsonArray movieList = data == null? null:JsonHelper.getJsonArray(data, "list");
        final int movieCnt = movieList == null ? 0:movieList.size();
        MLog.d("c", String.format("VODMovieParser parse %d movies",movieCnt));
        final int totalCount = JsonHelper.getInt(data,"totalCount",0);

        // 如果结果总数发生变化,更新VODKind
        int oldTotalCount = vodKind.getTotalMovieNum();
        final int kid = vodKind.getKid();
        if(oldTotalCount != totalCount || forceRefresh){
            // 96 movies per cache page, 8 per UI page
            int cnt = totalCount / 96;
            int mod = totalCount % 96;
            int totalCachePageNum = mod == 0 ? cnt:cnt + 1;
            cnt = totalCount / 8;
            int totalUIPageNum = totalCount % 8 == 0 ? cnt:cnt + 1;
            // 总数无意义或强制刷新
            if(totalCount == 0||forceRefresh){
                // A zero total or forced refresh rewinds the kind to UI index -1 and cache page 1.
                vodKind.setUiPageIndex(-1);
                vodKind.setCachePageIndex(1);
            // 新总数 小于之前缓存的总的movie数量，游标重定位
            }else if(totalCount < oldTotalCount&&vodKind.getCachePageIndex()>=totalCachePageNum){ // 小于之前缓存了的数量
                // 游标重定位到最后一页
                vodKind.setUiPageIndex(totalUIPageNum > 1 ? totalUIPageNum - 1:-1);
                // Example: the total drops to 100 while the cache index is 3. That gives 2 cache
                // pages and 13 UI pages, so the UI index becomes 12 and the cache index 2.
                vodKind.setCachePageIndex(totalCachePageNum);
                fromCache = true;
            }

            // These counters and the total are stored whichever branch ran, and the kind is saved
            // only inside this block.
            vodKind.setCachePageMod(mod);
            vodKind.setUiPageTotalNum(totalUIPageNum);/*UI页面总数*/
            vodKind.setCachePageTotalNum(totalCachePageNum);
            vodKind.setTotalMovieNum(totalCount);
            instance.updateVodKind(vodKind);
            instance.detachKinds();
        }

        final int pid = vodKind.getPid();

        ArrayList<StringBuilder> cn = new ArrayList<>(0);
        StringBuilder cnSb = new StringBuilder();

        ArrayList<StringBuilder> en = new ArrayList<>(0);
        StringBuilder enSb = new StringBuilder();

        Query<TranslationEntry> entryTransQuery = TranslationDBMgr.Ins().getTranslationEntryQuery("","");
        final String dstLang = LanguageUtils.getTargetLanguage(context);

        // 翻译返回回来的待缓存
        movies = new ArrayList<>(movieCnt);
        // 翻译使用黏贴表
        int untranslateCnt = 0;
        SparseIntArray paste = new SparseIntArray();
        JsonObject movieJson;
        VODMovie movie;
        TranslationEntry entry;
        String ucName=context.getString(R.string.cr_vod_host);
        String img;
        for (int i=0; i < movieCnt; i++ ) {
            try {
                // The size check runs before the next title is appended. A chunk closes once it
                // has reached 1500 characters, so it can exceed that by its last title.
                if(cnSb.length()>=1500){
                    cn.add(cnSb);cnSb = new StringBuilder();
                }
                if(enSb.length()>=1500){
                    en.add(enSb);enSb = new StringBuilder();
                }
                movieJson = (JsonObject)movieList.get(i);
                movie = new VODMovie();
                final String name = JsonHelper.getString(movieJson,"title");
                movie.setTitle(name);
                movie.setMid(JsonHelper.getInt(movieJson,"id",0));
                img = JsonHelper.getString(movieJson,"img");
                // A relative image path gets the host string from resources prepended; empty paths
                // and those starting with "http" are kept as given.
                if(!TextUtils.isEmpty(img) && !img.startsWith("http"))img = String.format("%s%s",ucName,img);
                movie.setImg(img);
                movie.setKid(kid);
                movie.setPid(pid);
                movie.setPlayPos(-1);
                entryTransQuery.setParameter(0,name);
                entryTransQuery.setParameter(1,dstLang);
                entry = entryTransQuery.unique();
                // A miss keeps the raw title. Titles with neither Chinese characters nor lowercase
                // letters are not queued and stay as they are.
                if(entry == null){
                    if(TransUtils.isContainChinese(name)){
                        cnSb.append(name).append("\n");
                        // paste maps the running count of queued titles to the movie's position in
                        // movies. Chinese and other titles share one counter.
                        paste.put(untranslateCnt ++, movies.size());
                    }else if(TransUtils.isContainLowerCase(name)){
                        enSb.append(name).append("\n");
                        paste.put(untranslateCnt ++, movies.size());
                    }
                }
                else movie.setTitle(entry.getTranslationText());

                // Every movie that parses without an exception is added, queued or not, so paste
                // positions index this list.
                movies .add(movie);
               MLog.d("c", movie.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(movieCnt > 0){
            // 统计
            if(cnSb.length()>0) cn.add(cnSb);
            if(enSb.length()>0) en.add(enSb);
            if(untranslateCnt > 0){
                String defaultLang = context.getString(R.string.google_translation_def_src_lang);
                SimpleArrayMap<String, String> transMp = new ArrayMap<>();
                final GoogleTranslationer translation = GoogleTranslationer.Ins();
                int cnLen = cn.size();
                for (int i=0;i<cnLen;i++){
                    // Chinese chunks declare the default source language and English chunks an
                    // empty one. All replies merge into one map, and a later chunk's value wins on
                    // a duplicate key.
                    Map<String,String> map = translation.translation(cn.get(i).toString(),defaultLang,dstLang,"\n");
                    if(map!=null)transMp.putAll((SimpleArrayMap<String, String>) map);
                }
                cnLen = en.size();
                for (int i=0;i<cnLen;i++){
                    Map<String,String> map = translation.translation(en.get(i).toString(),"",dstLang,"\n");
                    if(map!=null)transMp.putAll((SimpleArrayMap<String, String>) map);
                }
                // Queued movies are visited in queue order through paste. Each still holds its raw
                // title, which is the reply key, and a missing or empty reply leaves it unchanged.
                for (int i = 0; i < untranslateCnt;i ++){
                    int pos = paste.get(i);
                    movie = movies.get(pos);
                    img = transMp.getOrDefault(movie.getTitle(),null);
                    if(!TextUtils.isEmpty(img))movie.setTitle(img);
                }
            }
            try {
                // The batch is inserted in one transaction. If that throws, each movie is inserted
                // alone and single failures are ignored, so the other rows are still stored.
                instance.vodDb.session.getVODMovieDao().insertInTx(movies );
            }catch (Exception e){
                e.printStackTrace();
                int size = movies.size();
                for (int i = 0; i < size;i ++){
                    movie = movies.get(i);
                    MLog.d("a","insertVodMovies " + movie);
                    try {instance.vodDb.session.getVODMovieDao().insert(movie);}catch (Exception ignore){}
                }
            }
            // Both detach calls run after the insert, whichever path it took.
            instance.detachVodMovies();
            instance.detachMovies();
        }
    }
}
