/*
 * Value checks on three data classes. UsrInfo must keep its password out of both the log and
 * toString while still returning it. SearchTextObj must report ready for a text with variants,
 * with one map entry per variant, and not ready for an empty text with no variants. ConditionsItem
 * must work as a hash key that compares by value.
 */
package com.rendara.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmeria.datas.SearchTextObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** User info keeps its password out of the log; search text and filter conditions compare as values. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Test
    public void thePasswordNeverReachesTheLog() {
        UsrInfo info = UsrInfo.Ins();
        info.setUsrPS("pw-4711");
        String shown = info.toString();
        // ShadowLog holds every log line written in this test, so all of them are scanned, not
        // just the last.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("pw-4711"));
        }
        assertFalse(shown, shown.contains("pw-4711"));
        assertEquals("pw-4711", info.getUsrPS());
    }

    @Test
    public void searchTextWithVariantsIsReady() {
        // The variant function returns the text and its upper case, so 'news' gives two variants
        // and the map ends with two entries.
        SearchTextObj searchText = new SearchTextObj(RuntimeEnvironment.getApplication(),
                text -> new ArrayList<>(Arrays.asList(text, text.toUpperCase())), "news");
        assertTrue(searchText.isDataOK());
        assertEquals(2, searchText.getVariantLetterMap().size());
        assertFalse(new SearchTextObj(RuntimeEnvironment.getApplication(), text -> null, "").isDataOK());
    }

    @Test
    public void equalConditionsAreOneKeyAndAnEmptyOneStillFindsItself() {
        HashSet<ConditionsItem> set = new HashSet<>();
        set.add(new ConditionsItem("year", "=", "2020"));
        assertTrue(set.contains(new ConditionsItem("year", "=", "2020")));
        ConditionsItem empty = new ConditionsItem("year", "=", "");
        List<ConditionsItem> list = new ArrayList<>(Arrays.asList(empty));
        // An item with an empty value equals itself, so a list can remove it, but it does not
        // equal another item built with the same empty fields.
        assertTrue(list.remove(empty));
        assertFalse(empty.equals(new ConditionsItem("year", "=", "")));
    }
}
