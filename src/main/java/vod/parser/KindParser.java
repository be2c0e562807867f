/*
 * Parses a category-list JSON response into VODKind rows, gives each a display name in the target
 * language and stores the list. A synthetic "all" kind heads the list. It is followed by every
 * category whose name does not contain the xj string. Each name is first looked up in the local
 * translation table. Misses are queued into a Chinese batch and a lowercase batch, each sent once
 * to GoogleTranslationer after the loop, and the replies replace names by exact match. The list is
 * then inserted in one transaction and the manager's detachKinds is called.
 */
package vod.parser;

import json.JsonHelper;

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

import app.db.DbManager;
import app.helpers.ViewUtils;
import language.LanguageUtils;
import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Map;

public final class KindParser
{
    /**
     * Public and reused across calls; one instance parses each response in turn.
     */
    public JsonParser parser = new JsonParser();

    public final void parseKinds(Context context, String json)
    {
        // Empty input returns before any row is built, so not even the synthetic kind is stored.
        if (TextUtils.isEmpty(json)) return;
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        if (jsonObject == null) return;

        StringBuilder cn = new StringBuilder();
        StringBuilder en = new StringBuilder();
        context.getResources().getString(R.string.kind_hot);
        // One prepared query serves every name: parameter 0 is the source text and parameter 1 the
        // target language, both rebound before each unique() call.
        Query<TranslationEntry> entryTransQuery = TranslationDBMgr.Ins().getTranslationEntryQuery("","");
        final String dstLang = LanguageUtils.getTargetLanguage(context);
        MLog.d("b","dstLang=" + dstLang);
        // When the target differs from the default destination language, a multi-segment name also
        // takes the translation path with its first segment.
        boolean dstMustTranslate = !dstLang.equals(context.getString(R.string.google_translation_def_dst_lang));

        final boolean isCN = ViewUtils.isChinese(context);
        MLog.d("b",String.format("VODKindParser isCN=%b",isCN));
        final JsonObject data = JsonHelper.getJsonObject(jsonObject, "data");
        final JsonArray categoryList = data == null ? null:JsonHelper.getJsonArray(data, "category");

        final ArrayList<VODKind> vodKindList = new ArrayList<>();
        // all Kind
        final VODKind all = new VODKind();
        // The synthetic kind uses kid -5, the same value used below as the default pid of a
        // category without one.
        all.setPid(0);
        all.setKid(-5);
        all.setName(context.getString(R.string.all));
        // Paging fields start unset. MovieListParser.parseMovies recomputes them once a response's
        // total differs from the stored 0 or a refresh is forced.
        all.setUiPageIndex(-1);
        all.setCachePageMod(0);
        all.setCachePageIndex(-1);
        all.setCachePageTotalNum(0);
        all.setUiPageTotalNum(0);
        all.setTotalMovieNum(0);
        vodKindList.add(all);

        final int kindCnt = categoryList == null ? 0:categoryList.size();
        final String xj = context.getResources().getString(R.string.xj);
        JsonObject category;
        VODKind kind;
        boolean shouldUseName;
        String name;
        String[] names;
        int nameCount;
        // Each category sits in its own try, so an exception from one entry drops only that entry
        // and the loop continues.
        for (int i=0; i < kindCnt; i++ ) {
            try {
                category = (JsonObject) categoryList.get(i);
                kind = new VODKind();
                name = JsonHelper.getString(category,"name");
                if(name.contains(xj))continue;
                // A name such as "A/B" splits into two segments.
                names = name.split("/");
                nameCount = names.length;

                kind.setPid(JsonHelper.getInt(category,"pid",-5));
                kind.setKid(JsonHelper.getInt(category,"id",0));
                kind.setUiPageIndex(-1);
                kind.setCachePageMod(0);
                kind.setCachePageIndex(-1);
                kind.setCachePageTotalNum(0);
                kind.setUiPageTotalNum(0);
                kind.setTotalMovieNum(0);

                // A one-segment name always goes to the lookup. With the default target and two
                // segments, e.g. "X/Y", a Chinese UI shows "X" and any other shows "Y".
                shouldUseName = nameCount == 1;
                if(shouldUseName||dstMustTranslate){
                    name = names[0];
                    entryTransQuery.setParameter(0,name);
                    entryTransQuery.setParameter(1,dstLang);
                    TranslationEntry entry = entryTransQuery.unique();
                    // A miss keeps the raw segment as the name. Only segments with Chinese
                    // characters or lowercase letters are queued; anything else stays
                    // untranslated.
                    if(entry == null){
                        if(TransUtils.isContainChinese(name)){
                            cn.append(name).append("\n");
                        }else if(TransUtils.isContainLowerCase(name)){
                            en.append(name).append("\n");
                        }
                    // TODO: 可是输入韩文 阿拉伯文 日文等其他语种的翻译,未支持
                    } else name = entry.getTranslationText();
                }else if(nameCount>1){
                    name = names[isCN?0:1];
                }else{
                    name = names[0];
                }
                kind.setName(name);

                vodKindList.add(kind);
                MLog.d("b", kind.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        int size = vodKindList.size();
        if (size > 0){
            int cnLen = cn.length();
            int enLen = en.length();
            String defSrc = context.getString(R.string.google_translation_def_src_lang);
            // Replies from both batches merge into one map; a key present in both keeps the
            // English batch's value, since it is put later.
            SimpleArrayMap<String, String> transMp = new ArrayMap<>();
            final GoogleTranslationer translation = GoogleTranslationer.Ins();
            if(cnLen > 0){
                // The Chinese batch declares the default source language, the English batch an
                // empty one; both split lines on "\n".
                Map<String,String> map = translation.translation(cn.toString(),defSrc,dstLang,"\n");
                if(map!=null)transMp.putAll((SimpleArrayMap<String, String>) map);
            }
            if (enLen > 0){
                Map<String,String> map = translation.translation(en.toString(),"",dstLang,"\n");
                if(map!=null)transMp.putAll((SimpleArrayMap<String, String>) map);
            }
            if(!transMp.isEmpty()){
                for (int i = 0; i < size;i ++){
                    kind = vodKindList.get(i);
                    // A queued kind still carries its raw segment, which is the reply key; a
                    // missing or empty reply leaves the name as it is.
                    name = transMp.getOrDefault(kind.getName(),null);
                    if(!TextUtils.isEmpty(name))kind.setName(name);
                }
            }

            final DbManager instance = DbManager.getInstance();
            instance.vodDb.session.getVODKindDao().insertInTx(vodKindList);
            instance.detachKinds();
        }
    }
}
