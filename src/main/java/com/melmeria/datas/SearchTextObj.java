/*
 * Builds, for one search string, the variant list a SearchVariantProvider returns and three maps
 * keyed by each variant, filled from entries 0, 1 and 2 of PinYinHelper.convert (pinyin, initials
 * and pinyin without spaces, per the field comments). All the work happens in the constructor, and
 * the getters only expose the results. isDataOK tells whether the constructor got past its input
 * check. On a missing context, provider or text, the maps stay empty while searchText and the
 * variant list stay null.
 */
package com.melmeria.datas;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.collection.ArrayMap;

import textutil.PinYinHelper;
import textutil.SearchVariantProvider;

/**
 * 搜索字符串对象，包括搜索字符串转换拼音、首字母等字符串.
 */
public class SearchTextObj {

    private String searchText;

    private List<String> searchTextVariants;

    //所有变种的拼音
    private ArrayMap<String, String> variantPinYinMap = new ArrayMap<>();

    //所有变种的拼音(无空格)
    private ArrayMap<String, String> variantPinYinNoSpaceMap = new ArrayMap<>();

    //所有变种的首字母
    private ArrayMap<String, String> variantLetterMap = new ArrayMap<>();

    private boolean isDataOK;

    private long costT;

    public SearchTextObj(Context context, SearchVariantProvider searchVariantProvider, String searchText) {
        // Returning here leaves searchText and searchTextVariants null, so callers should check
        // isDataOK before reading the variant list.
        if (context == null || searchVariantProvider == null || TextUtils.isEmpty(searchText)) {
            isDataOK = false;
            return;
        }
        this.searchText = searchText;
        // Replaces the maps the field initialisers already created, so each object starts with
        // empty maps either way.
        this.variantPinYinMap = new ArrayMap<>();
        this.variantPinYinNoSpaceMap = new ArrayMap<>();
        this.variantLetterMap = new ArrayMap<>();

        // The conversion loop below relies on this list; each variant becomes one key in all three
        // maps.
        searchTextVariants = searchVariantProvider.getVariants(searchText);

        //每个变种转换为拼音、首字母、无空格拼音
        int vSize = ((ArrayList<?>) searchTextVariants).size();
        for (int vI = 0; vI < vSize; vI++) {
            String variant = searchTextVariants.get(vI);
            // Index 0 goes to the pinyin map, index 1 to the initials map and index 2 to the
            // no-space map, so the helper must return at least three entries.
            String[] convertArr = PinYinHelper.convert(context, variant);
            // Keys are the variant strings, so a variant listed twice ends up as a single entry
            // per map, holding its last conversion.
            variantPinYinMap.put(variant, convertArr[0]);
            variantLetterMap.put(variant, convertArr[1]);
            variantPinYinNoSpaceMap.put(variant, convertArr[2]);
        }
        isDataOK = true;
    }

    public String getSearchText() {
        return searchText;
    }

    public List<String> getSearchTextVariants() {
        return searchTextVariants;
    }

    public ArrayMap<String, String> getVariantLetterMap() {
        return variantLetterMap;
    }

    public ArrayMap<String, String> getVariantPinYinMap() {
        return variantPinYinMap;
    }

    public ArrayMap<String, String> getVariantPinYinNoSpaceMap() {
        return variantPinYinNoSpaceMap;
    }

    public boolean isDataOK() {
        return isDataOK;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[SearchTextObj:").append(" searchText=").append(searchText).append(" isDataOK=").append(isDataOK)
                .append("]");
        return sb.toString();
    }
}
