package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.models.vod.datas.MovieBean;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.db.DbManager;
import standin.StandInTest;

/** The VOD loader against the stand-in server: kinds, pages, searches and the favourites page. */
@RunWith(RobolectricTestRunner.class)
public class MovieLoaderTest extends StandInTest {
    /**
     * The loader is a singleton that keeps the current page between calls, so within a test each
     * loadMovies call moves on from where the last one left.
     */
    private final MovieLoader loader = MovieLoader.getInstance();

    /**
     * The list under load_datas holds kinds or movies; each entry becomes its kind name or its
     * movie title.
     */
    private static List<String> names(Message msg) {
        List<String> names = new ArrayList<>();
        for (Object item : msg.getData().getParcelableArrayList("load_datas")) {
            names.add(item instanceof VODKind ? ((VODKind) item).getName() : ((VODMovie) item).getTitle());
        }
        return names;
    }

    /**
     * Joins kind name and page text, for example 'Action' and '2/2' give 'Action 2/2'.
     */
    private static String pageText(Message msg) {
        Bundle data = msg.getData();
        return data.getString("kind_info_key") + " " + data.getString("page_info_key");
    }

    /**
     * A search kind has pid and kid of -1; its name becomes the page's kind text, as 'SS 1/1'
     * shows.
     */
    private static VODKind searchKind(String name) {
        VODKind kind = new VODKind();
        kind.setPid(-1);
        kind.setKid(-1);
        kind.setName(name);
        return kind;
    }

    @Test
    public void kindsArriveAs28SubKindsAs29AndHomeGetsTheFirstPage() {
        loader.loadKinds(context, handler, true);
        assertEquals(List.of("All", "Movies", "TV series", "Anime", "Variety"), names(await(28)));

        // queryVodKind reads a kind that loadKinds stored, so the kinds must be loaded first.
        loader.loadKindChildren(context, handler, DbManager.getInstance().queryVodKind(101));
        assertEquals(List.of("Action", "Comedy", "Drama"), names(await(29)));

        // Home gets the first page of the All kind: eight titles, page 1 of 4.
        loader.load(context, handler, false);
        Message home = await(30);
        assertEquals(8, names(home).size());
        assertEquals("All 1/4", pageText(home));
    }

    @Test
    public void aKindPagesByEightAndStopsAtItsEnds() {
        loader.loadKinds(context, handler, true);
        await(28);
        VODKind action = DbManager.getInstance().queryVodKind(1011);

        // The last argument true starts the kind at its first page, and with false each call moves
        // one page on; the fourth argument true moves one page back. Three titles on page 2 of 2
        // mean eleven Action titles.
        loader.loadMovies(context, handler, action, false, true);
        assertEquals("Action 1/2", pageText(await(30)));
        loader.loadMovies(context, handler, action, false, false);
        Message second = await(30);
        assertEquals(List.of("Black Tide", "High Wire", "Zero Hour"), names(second));
        assertEquals("Action 2/2", pageText(second));
        // past the last page nothing comes; back goes to the first page
        loader.loadMovies(context, handler, action, false, false);
        loader.loadMovies(context, handler, action, true, false);
        Message first = await(30);
        assertEquals("Action 1/2", pageText(first));
        assertEquals("Iron Harbour", names(first).get(0));
        // No message is left queued, so the call past the last page posted nothing, not even an
        // empty page.
        assertTrue(messages.isEmpty());
    }

    @Test
    public void searchFindsTitlesByTypedNameOrByInitials() {
        // 'night' finds Night Runner from the typed words; the two searches pass different ints, 2
        // here and 0 below.
        loader.search(searchKind("night"), context, handler, 2, "night");
        assertEquals(List.of("Night Runner"), names(await(30)));

        // 'SS' finds Silent Storm by the initials of its two words.
        loader.search(searchKind("SS"), context, handler, 0, "SS");
        Message found = await(30);
        assertEquals(List.of("Silent Storm"), names(found));
        assertEquals("SS 1/1", pageText(found));
    }

    @Test
    public void favouritesPageFromTheDatabase() {
        // Ten favourites with mids 1 to 10 split into a page of eight and a page of two.
        for (int mid = 1; mid <= 10; mid++) {
            VODMovie movie = new VODMovie();
            movie.setMid(mid);
            movie.setTitle("M" + mid);
            DbManager.getInstance().addFav(movie);
        }
        VODKind fav = new VODKind();
        // Only the name is set, taken from the fav_jl string; with it, loadMovies pages through
        // the favourites stored above.
        fav.setName(context.getString(com.android.blast.tv.ex.R.string.fav_jl));
        loader.loadMovies(context, handler, fav, false, true);
        assertEquals(8, names(await(30)).size());
        loader.loadMovies(context, handler, fav, false, false);
        Message second = await(30);
        assertEquals(List.of("M9", "M10"), names(second));
        assertEquals("Favourites 2/2", pageText(second));
    }

    @Test
    public void filterKindsNarrowTheMoviesAndADetailBecomesTheDetailPagesMovie() {
        loader.loadFilterKinds(context, handler);
        // Filter kinds arrive under load_filter_category_datas; index 13 of the 15 is Korean.
        ArrayList<VODKind> filters = await(46).getData().getParcelableArrayList("load_filter_category_datas");
        assertEquals(15, filters.size());
        VODKind korean = filters.get(13);
        assertEquals("Korean", korean.getName());
        // A filter kind with empty search text returns the titles in that filter.
        loader.search(korean, context, handler, 0, "");
        assertEquals(List.of("Steel Rain", "Harbour Police"), names(await(30)));

        VODMovie movie = new VODMovie();
        movie.setMid(21);
        // Only the mid is set; the reply carries a MovieBean with title, stream path and length.
        loader.loadDetail(context, handler, movie);
        MovieBean detail = await(31).getData().getParcelable("load_datas");
        assertEquals("City Detectives", detail.getTitle());
        assertEquals("stream/vod/21-1.m3u8", detail.getUrl());
        assertEquals(45, detail.getLength());
    }

    @Test
    public void serverDownLoadsNothing() {
        // With the server down, each request below still posts its message, with an empty list
        // and, for a page, the text 0/0.
        serverDown();
        loader.loadKinds(context, handler, true);
        assertTrue(names(await(28)).isEmpty());
        loader.search(searchKind("night"), context, handler, 0, "night");
        Message page = await(30);
        assertTrue(names(page).isEmpty());
        assertEquals("night 0/0", pageText(page));
    }
}
