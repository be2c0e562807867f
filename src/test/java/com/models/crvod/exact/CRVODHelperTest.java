/*
 * Exercises CRVODHelper's category, paging, search and favourite loads against the content server.
 * Each load is answered by a handler message whose bundle carries the items under load_datas. The
 * helper's download-speed meter is driven through Robolectric's traffic-stats shadow. Kinds arrive
 * as message 28, movie pages as 30, and speed readings as 37 with text in obj. Favourites are set
 * in DbManager before the load that reads them.
 */
package com.models.crvod.exact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.models.vod.datas.KindBean;
import com.models.vod.datas.MovieBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db.DbManager;
import standin.StandInTest;

/** The adult VOD helper against the stand-in server, and its speed meter. */
@RunWith(RobolectricTestRunner.class)
public class CRVODHelperTest extends StandInTest {
    /**
     * getInstance supplies the helper, and the same instance serves every test in this class.
     */
    private final CRVODHelper helper = CRVODHelper.getInstance();

    /**
     * A list may hold KindBean or MovieBean items. Anything that is not a KindBean is cast to
     * MovieBean, so any other type would fail with ClassCastException.
     */
    private static List<String> titles(Message msg) {
        List<String> titles = new ArrayList<>();
        for (Object item : msg.getData().getParcelableArrayList("load_datas")) {
            titles.add(item instanceof KindBean ? ((KindBean) item).getName() : ((MovieBean) item).getTitle());
        }
        return titles;
    }

    private static KindBean kind(long id, String name) {
        KindBean kind = new KindBean();
        kind.setId(id);
        kind.setName(name);
        return kind;
    }

    @Test
    public void kindsArriveAs28AndTheCatalogueIsCounted() {
        // Loading kinds also fills DbManager with the catalogue, which the counts below read: 9
        // movies under kind 1, 3 whose names match night, and 1 matching the letters NT.
        helper.loadKinds(context, handler, true);
        assertEquals(List.of("Late Night", "Classics", "Shorts"), titles(await(28)));
        DbManager db = DbManager.getInstance();
        assertEquals(9, db.countMoviesByCid(1));
        assertEquals(3, db.countByName("night"));
        assertEquals(1, db.countByLetter("NT"));
    }

    @Test
    public void pagesSearchesAndFavourites() {
        // page_info_key reads 2/2 for the requested page 1, which shows that pages are counted
        // from zero; this last page holds one title.
        helper.loadKindVods(context, handler, kind(1, "Late Night"), 1, 1);
        Message second = await(30);
        assertEquals(List.of("Midnight Hotel"), titles(second));
        assertEquals("2/2", second.getData().getString("page_info_key"));

        // A kind with id -1 acts as a search. night matches three titles by name, and NT matches
        // only Night Train, in line with the counts from the kinds test.
        helper.loadKindVods(context, handler, kind(-1, "night"), 0, 2);
        assertEquals(List.of("Paris Nights", "Night Train", "Midnight Hotel"), titles(await(30)));
        helper.loadKindVods(context, handler, kind(-1, "NT"), 0, 1);
        assertEquals(List.of("Night Train"), titles(await(30)));

        // Marking movie 1011 as a favourite before the load makes it the only favourite returned,
        // and kind_info_key names the list Favourites.
        DbManager.getInstance().setFav(1011, true);
        helper.loadFavVods(context, handler, 0);
        Message fav = await(30);
        assertEquals(List.of("Paris Nights"), titles(fav));
        assertEquals("Favourites", fav.getData().getString("kind_info_key"));
    }

    @Test
    public void speedMonitorReportsBytesPerSecondAs37() {
        // The counter is set to 0 before the monitor starts and then raised by 512 * 1024 bytes.
        // One second of looper time then passes, so the reading is 512 KB over 1 s, shown as
        // 512KB/s.
        ShadowTrafficStats.setTotalRxBytes(0);
        helper.startSpeedMonitor(handler);
        ShadowTrafficStats.setTotalRxBytes(512 * 1024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("512KB/s", await(37).obj);
        helper.stopSpeedMonitor();
        // Two more seconds pass after stopping, and no message is posted in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void serverDownLoadsNothing() {
        // With the server down, each load still answers with its message code. The lists are
        // empty, and the page info reads 0/0.
        serverDown();
        helper.loadKinds(context, handler, true);
        assertTrue(titles(await(28)).isEmpty());
        helper.loadKindVods(context, handler, kind(1, "Late Night"), 0, 1);
        Message page = await(30);
        assertTrue(titles(page).isEmpty());
        assertEquals("0/0", page.getData().getString("page_info_key"));
    }
}
