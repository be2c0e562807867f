/*
 * Turns the area and language lists of a JSON payload into VODKind rows and stores them. Each name
 * is first looked up in a stored translation table; the rest go in newline-joined batches to an
 * online translator, and all rows are inserted in one transaction. The same object offers
 * standalone array helpers: collection-to-array copies that cope with an iterator yielding more or
 * fewer elements than size, binary searches over a sorted prefix, null-safe equality and
 * array-size rounding. The only values these helpers share are the empty-array constants, and no
 * call keeps state for the next one.
 */
package com.bumptech.glide

import android.content.Context
import android.text.TextUtils
import com.android.blast.tv.ex.R
import com.google.gson.JsonParser
import com.googletranslationer.db.GoogleTranslationer
import com.googletranslationer.db.cls.TranslationDBMgr
import com.googletranslationer.db.utils.TransUtils
import com.rendara.utils.MLog
import com.models.vod.datas.VODKind
import app.db.DbManager
import json.JsonHelper
import language.LanguageUtils
import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import translation.TranslationTask
import java.util.Arrays
import java.util.Objects

object VodKindTranslator: TranslationTask.TranslationCallback {

    /**
     * Copies the elements of a collection into a new array.
     * The array grows by half when the iterator yields more elements than the reported size.
     */
    @JvmStatic
    fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        // Size 0 returns the shared empty array without iterating.
        if (size == 0)
            return EMPTY_ELEMENTS
        val iterator = collection.iterator()
        if (!iterator.hasNext()){
            return EMPTY_ELEMENTS
        }

        var r = arrayOfNulls<Any>(size)
        var index = 0
        // Example: size 2 but three elements: slots 0 and 1 fill, last 2 reaches r.size with more
        // to come, so r grows to 3, takes the third element and is returned full.
        while (true) {
            val last = index + 1
            r[index] = iterator.next()

            if (last >= r.size) {
                if (!iterator.hasNext())
                    return r
                // Grows by about half: last 4 gives 13 ushr 1 = 6. If the product overflows so
                // capacity is not above last, it caps at 2147483645, or throws OutOfMemoryError
                // when last already reached that.
                var capacity = (last * 3 + 1) ushr 1
                if (capacity <= last) {
                    if (last >= 2147483645)
                        throw OutOfMemoryError()
                    capacity = 2147483645
                }
                r = Arrays.copyOf(r, capacity)
            }
            else if (!iterator.hasNext())
                // Fewer elements than size: size 3 with one element returns a copy of length 1.
                return Arrays.copyOf(r, last)

            index = last
        }
    }

    /**
     * Copies the elements of a collection into the given array, or into a new array
     * of the same component type when it is too small.
     */
    @JvmStatic
    fun toTypedArray(collection: Collection<*>, a: Array<Any?>): Array<Any?> {
        // A null a fails here, before the collection is read.
        java.util.Objects.requireNonNull(a)
        val size = collection.size
        if (size == 0) {
            // Marks the end by nulling the first slot; a zero-length a comes back unchanged.
            if (a.size > 0) a[0] = null
            return a
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()){// empty
            if (a.size > 0)
                a[0] = null
            return a
        }

        // When a is large enough it is filled in place; otherwise reflection builds an array of
        // a's runtime component type and size, so the result keeps a's element type.
        var r: Array<Any?> = if (size <= a.size) {
            a
        } else {
            @Suppress("UNCHECKED_CAST")
            (java.lang.reflect.Array.newInstance(
                a.javaClass.componentType!!, size) as Array<Any?>)
        }
        var index = 0
        while (true) {
            val last = index + 1
            r[index] = iterator.next()

            if (last >= r.size) {
                if (!iterator.hasNext())
                    return r
                var capacity = (last * 3 + 1) ushr 1
                if (capacity <= last) {
                    if (last >= 2147483645)
                        throw OutOfMemoryError()
                    capacity = 2147483645
                }
                r = Arrays.copyOf(r, capacity)
            } else if (!iterator.hasNext()) {
                // Example: a of length 5 and two elements: a[2] becomes null. When a has exactly
                // as many slots as elements, the loop returns earlier and no marker is written.
                if (r === a) {
                    a[last] = null // null-terminate
                    return a
                }
                return Arrays.copyOf(r, last)
            }
            index = last
        }
    }

    /**
     * context must be non-null. Empty json, JSON that is not an object, or a missing "data" object
     * returns before anything is inserted.
     */
    override fun translateKinds(context: Context?, json: String?) {
        if (TextUtils.isEmpty(json))
            return
        val element = JsonParser().parse(json)
        val mainObj = if (element == null || !element.isJsonObject) null else element.asJsonObject

        if (mainObj == null) return
        val dataObj = JsonHelper.getJsonObject(mainObj, "data") ?: return

        val kinds = ArrayList<VODKind>()
        val trlChineseList = ArrayList<StringBuilder>()
        val trlLowerCaseList = ArrayList<StringBuilder>()
        var trlSb = StringBuilder()
        var lowerCaseSb = StringBuilder()
        // One query is reused for every name: parameter 0 takes the source text and parameter 1
        // the target language, both reset before each unique().
        val query = TranslationDBMgr.Ins()
                .getTranslationEntryQuery("", "")
        val dstLang = LanguageUtils.getTargetLanguage(context!!)
        MLog.d("g", "dstLang=" + dstLang)

        val areaArray = JsonHelper.getJsonArray(dataObj, "area")
        // A missing array counts as zero entries; the !! below runs only when the count is above
        // zero.
        val areaCount = if (areaArray == null) 0 else areaArray.size()
        val dbManager = DbManager.getInstance()
        for (i in 0 until areaCount) {
            val areaStr = areaArray!!.get(i).asString
            if (TextUtils.isEmpty(areaStr))
                continue
            query.setParameter(0, areaStr)
            query.setParameter(1, dstLang)
            // A null entry means the table has no translation for this name and language.
            val entry = query.unique()
            // untranslated names are batched for the online translator
            val areaStrTrlRes =
                    if (entry != null) {
                        entry.translationText
                    } else {
                        if (TransUtils.isContainChinese(areaStr)) {
                            // The length is checked before appending, so a batch closes only after
                            // passing 1500 and can end above it by one name and its newline.
                            if (trlSb.length > 1500) {
                                trlChineseList.add(trlSb)
                                trlSb = StringBuilder()
                            }
                            trlSb.append(areaStr).append("\n")
                        } else if (TransUtils.isContainLowerCase(areaStr)) {
                            if (lowerCaseSb.length > 1500) {
                                trlLowerCaseList.add(lowerCaseSb)
                                lowerCaseSb = StringBuilder()
                            }
                            lowerCaseSb.append(areaStr).append("\n")
                        }
                        // The untranslated name is kept for now and replaced after the batches are
                        // translated if the result map has it. A name that is neither Chinese nor
                        // lowercase is never sent and keeps its text.
                        areaStr
                    }
            val kind = VODKind()
            // Area rows share one pid and kid; language rows use the same pid with kid -3, which
            // tells the two lists apart.
            kind.pid = -4
            kind.kid = -2
            kind.name = areaStrTrlRes
            kinds.add(kind)
        }

        val languageArray = JsonHelper.getJsonArray(dataObj, "language")
        for (i in 0 until if (languageArray == null) 0 else languageArray.size()) {
            val languageStr = languageArray!!.get(i).asString
            if (TextUtils.isEmpty(languageStr))
                continue
            query.setParameter(0, languageStr)
            query.setParameter(1, dstLang)
            val entry = query.unique()
            val languageStrTrlRes =
                    if (entry != null) {
                        entry.translationText
                    } else {
                        if (TransUtils.isContainChinese(languageStr)) {
                            if (trlSb.length > 1500) {
                                trlChineseList.add(trlSb)
                                trlSb = StringBuilder()
                            }
                            trlSb.append(languageStr).append("\n")
                        } else if (TransUtils.isContainLowerCase(languageStr)) {
                            if (lowerCaseSb.length > 1500) {
                                trlLowerCaseList.add(lowerCaseSb)
                                lowerCaseSb = StringBuilder()
                            }
                            lowerCaseSb.append(languageStr).append("\n")
                        }
                        languageStr
                    }
            val kind = VODKind()
            kind.pid = -4
            kind.kid = -3
            kind.name = languageStrTrlRes
            kinds.add(kind)
        }

        // Flushes the last, partly filled batches, which the length checks above never add.
        if (trlSb.length > 0)
            trlChineseList.add(trlSb)
        if (lowerCaseSb.length > 0)
            trlLowerCaseList.add(lowerCaseSb)

        val trlCount = trlChineseList.size
        val lowerCount = trlLowerCaseList.size

        val trlInfoMap: SimpleArrayMap<String, String> = ArrayMap<String, String>()
        val googleTranslation = GoogleTranslationer.Ins()
        val defSrcLang = context.getString(R.string.google_translation_def_src_lang)
        // Chinese batches use the source language from resources, while lowercase batches pass an
        // empty source. A batch whose call returns null is skipped, and its names stay as they
        // were.
        for (i in 0 until trlCount) {
            val trlInfo = trlChineseList[i].toString()
            // The "\n" separator matches the one appended after each name in the batch.
            val trlMap = googleTranslation.translation(trlInfo, defSrcLang, dstLang, "\n")
                    ?: continue
            @Suppress("UNCHECKED_CAST")
            trlInfoMap.putAll(trlMap as SimpleArrayMap<String, String>)
        }
        for (i in 0 until lowerCount) {
            val trlInfo = trlLowerCaseList[i].toString()
            val trlMap = googleTranslation.translation(trlInfo, "", dstLang, "\n")
                    ?: continue
            @Suppress("UNCHECKED_CAST")
            trlInfoMap.putAll(trlMap as SimpleArrayMap<String, String>)
        }
        if (trlInfoMap.size() > 0) {
            for (i in 0 until kinds.size) {
                val kind = kinds[i]
                var k = kind.name
                // Every kind is looked up, including those already named from the table; an absent
                // or empty value leaves the name unchanged.
                var v = trlInfoMap.getOrDefault(k, null)
                if (TextUtils.isEmpty(v)) continue
                kind.name = v
            }
        }
        // Translated and untranslated rows are written together in one transaction.
        dbManager.vodDb.session.vodKindDao.insertInTx(kinds)
    }

    @JvmStatic
    fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1

        while (lo <= hi) {
            // ushr keeps mid correct even if lo + hi overflows into the sign bit.
            val mid = (lo + hi).ushr(1)
            val midVal = array.get(mid)

            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return (lo).inv()
    }

    @JvmStatic
    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1

        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]

            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid // value found
            }
        }
        return (lo).inv() // value not present
    }

    @JvmStatic
    fun objectEquals(a: Any?, b: Any?): Boolean {
        // True for the same reference, both null included; otherwise a's equals decides, so a null
        // a with a non-null b gives false.
        return a === b || a != null && a.equals(b)
    }

    /**
     * Returns an integer array size.
     *
     * @param requestedSize Array size requested in number of elements
     * @return Rounded-up array size
     */
    @JvmStatic
    fun idealIntArraySize(requestedSize: Int): Int {
        // Four bytes per int. Example: 6 ints is 24 bytes, rounded to 52, giving 13 elements.
        return idealSize(requestedSize * 4) / 4
    }

    /**
     * Returns an long array size.
     *
     * @param requestedSize Array size requested in number of elements
     * @return Rounded-up array size
     */
    @JvmStatic
    fun idealLongArraySize(requestedSize: Int): Int {
        // Eight bytes per long. Example: 3 longs is 24 bytes, rounded to 52, giving 6 elements.
        return idealSize(requestedSize * 8) / 8
    }

    /**
     * Returns the smallest power of two minus 12 that is not below the given size,
     * or the size itself when none fits.
     *
     * @param requestedSize Size of array in bytes
     * @return Rounded-up size in bytes
     */
    private fun idealSize(requestedSize: Int): Int {

        // Starting at 16 bytes means the smallest result is 4; 20 bytes fits exactly at 32 - 12.
        for (i in 4..31) {
            if (requestedSize <= (1 shl i) - 12)
                return (1 shl i) - 12
        }

        return requestedSize
    }

    @JvmField
    val EMPTY_INT_ARRAY = IntArray(0)

    @JvmField
    val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

    @JvmField
    val EMPTY_ELEMENTS: Array<Any?> = arrayOfNulls<Any>(0)
}
