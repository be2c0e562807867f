/*
 * Exercises DbManager on a fresh instance per test. Movies in the othDb session carry favourite
 * and history flags on one row per mid and are read eight to a page. Live channels come from the
 * vodDb session. The first test shows that clearing one flag deletes only rows that have no other
 * flag, and that it also drops saved movie URLs. The second shows that channels built with the
 * last constructor flag set stay out of the channel list but still count for kinds and for
 * getCrChannel.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.h3vod.data.db.VODMovieDao;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieUrl;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Favourites, history and live channels in the two databases. */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
    private DbManager db;
    private VODMovieDao movies;

    @Before
    public void setUp() {
        // Cleared before getInstance so each test starts without an instance held from an earlier
        // one.
        DbManager.instance = null;
        db = DbManager.getInstance();
        movies = db.othDb.session.getVODMovieDao();
    }

    private static VODMovie movie(int mid) {
        VODMovie movie = new VODMovie();
        movie.setMid(mid);
        movie.setKid(1);
        movie.setTitle("M" + mid);
        return movie;
    }

    @Test
    public void favouritesAndHistoryPageByEightOnOneRowAndClear() {
        for (int mid = 1; mid <= 10; mid++) db.addFav(movie(mid));
        VODMovie watched = movie(1);
        watched.setPlayPos(3);
        db.addHistory(watched);
        VODMovieUrl url = new VODMovieUrl();
        url.setMid(2);
        url.setUrl("u");
        db.saveMovieUrl(url);

        assertEquals(10, db.countFlaggedMovies(true));
        // Ten favourites paged by eight: page 0 holds 8 and page 1 the remaining 2.
        assertEquals(8, db.queryFlaggedMovies(true, 0).size());
        assertEquals(2, db.queryFlaggedMovies(true, 1).size());
        List<VODMovie> history = db.queryFlaggedMovies(false, 0);
        assertEquals(1, history.size());
        // The watched favourite stays one row, holding both flags and the new position.
        assertEquals(10, movies.count());
        assertTrue(history.get(0).getIsFav());
        assertEquals(3, history.get(0).getPlayPos());

        db.clearFavorites();
        assertEquals(0, db.countFlaggedMovies(true));
        // Only movie 1 survives clearFavorites, because it is still in history. Its favourite flag
        // is now false.
        assertEquals(1, movies.count());
        assertFalse(db.queryFlaggedMovies(false, 0).get(0).getIsFav());
        assertEquals(0, db.othDb.session.getVODMovieUrlDao().count());

        db.clearHistory();
        assertEquals(0, movies.count());
    }

    @Test
    public void liveChannelsAreNumberedKindsListedOnceAndTheLastOneFoundByValue() {
        db.vodDb.session.getLiveChalDataDao().insertInTx(Arrays.asList(
                new LiveChalData(2L, "B", "b", "News", false), new LiveChalData(1L, "A", "a", "Sport", false),
                new LiveChalData(3L, "C", "c", "News", false), new LiveChalData(9L, "X", "x", "Night", true)));
        List<LiveChalData> chals = db.getAllChals();
        assertEquals(3, chals.size());
        assertEquals("A", chals.get(0).getName());
        // Each kind is listed once, in the order the channels sort by id: Sport from A (1), News
        // from B (2) and C (3), then Night from X (9).
        assertEquals(Arrays.asList(new LiveKindBean("Sport"), new LiveKindBean("News"), new LiveKindBean("Night")), db.getLiveKinds());

        // Before any channel was played, the first one of each screen.
        assertEquals(chals.get(0), db.getLiveChannel());
        assertEquals("X", db.getCrChannel().getName());
        // Stores channel B as JSON under LIVE_HIS in the LIVE_SP preferences. getLiveChannel then
        // returns an entry equal to B, which indexOf finds at 1.
        SPUtils.getInstance("LIVE_SP").put("LIVE_HIS", new Gson().toJson(chals.get(1)));
        assertEquals(1, chals.indexOf(db.getLiveChannel()));
    }
}
