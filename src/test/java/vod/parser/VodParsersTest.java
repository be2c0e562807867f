/*
 * Feeds hand-made JSON replies through the VOD parsers and checks what lands in the database,
 * reading it back through DbManager queries and the greenDAO session. The checks cover kinds from
 * categories and filters, movie pages with their page counts, and details with their play URLs.
 * Expected names come from the app's string resources.
 */
package vod.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.blast.tv.ex.R;
import com.bumptech.glide.VodKindTranslator;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.db.DbManager;
import vod.parse.VodDetailParser;
import vod.parse.VodKindParser;

/** The VOD replies, made up here, through the parsers into cr_vod_data.db. */
@RunWith(RobolectricTestRunner.class)
public class VodParsersTest {
    private Context ctx;
    private DbManager db;

    @Before
    public void setUp() {
        // Clears the shared DbManager.instance before getInstance, so each test works on whatever
        // manager getInstance builds when none is set rather than on the previous test's.
        DbManager.instance = null;
        ctx = RuntimeEnvironment.getApplication();
        db = DbManager.getInstance();
    }

    /**
     * Turns kinds into name:kid strings, so one list comparison checks names, ids and their order
     * together.
     */
    private List<String> names(List<VODKind> kinds) {
        List<String> names = new ArrayList<>();
        for (VODKind kind : kinds) names.add(kind.getName() + ":" + kind.getKid());
        return names;
    }

    /**
     * Returns all URL rows stored for one movie id; the query sets no order, and the tests read
     * the rows by position.
     */
    private List<VODMovieUrl> urls(int mid) {
        return db.vodDb.session.getVODMovieUrlDao().queryBuilder()
                .where(com.h3vod.data.db.VODMovieUrlDao.Properties.Mid.eq(mid)).list();
    }

    @Test
    public void categoriesBecomeKindsHeadedByAll() {
        // Each category name holds two halves split at a slash, id gives the kid and pid the
        // parent, so Drama (pid 1) is expected under Movies and not at the top level.
        new KindParser().parseKinds(ctx, "{\"data\":{\"category\":[{\"id\":1,\"pid\":0,\"name\":\"\u7535\u5f71/Movies\"},"
                + "{\"id\":2,\"pid\":0,\"name\":\"\u6210\u4eba/" + ctx.getString(R.string.xj) + "\"},5,"
                + "{\"id\":3,\"pid\":1,\"name\":\"Drama\"}]}}");
        // English UI: the English half; the xj kind and the entry that is no object are left out.
        assertEquals(Arrays.asList(ctx.getString(R.string.all) + ":-5", "Movies:1"), names(db.queryVodSubKind(0)));
        assertEquals(Collections.singletonList("Drama:3"), names(db.queryVodSubKind(1)));
        assertEquals(-1, db.queryVodKind(1).getUiPageIndex());
    }

    @Test
    public void moviePageBecomesMoviesAndRepagesTheKind() {
        VODKind kind = new VODKind();
        kind.setKid(7);
        kind.setPid(1);
        // The kind is stored and refreshed first, so the counts written by the parser can be read
        // back with queryVodKind(7).
        db.insertKinds(Collections.singletonList(kind));
        db.refreshKinds();
        // an entry that is no movie, then a title to translate after it
        String json = "{\"data\":{\"totalCount\":250,\"list\":[5,{\"id\":11,\"title\":\"A\",\"img\":\"/p/a.jpg\"},"
                + "{\"id\":12,\"title\":\"Bee\",\"img\":\"http://img.test/b.jpg\"}]}}";
        MovieListParser parser = new MovieListParser();
        assertEquals(250, parser.parseTotalCount(json));
        parser.parseMovies(ctx, json, kind, false);

        assertEquals(2, parser.movies.size());
        assertFalse(parser.fromCache);
        List<VODMovie> stored = db.queryVodMovies(7, 0);
        assertEquals(2, stored.size());
        // A relative img path is expected to be prefixed with the cr_vod_host string, while an
        // absolute http URL is kept as is; pid is copied from the kind (1).
        assertEquals(ctx.getString(R.string.cr_vod_host) + "/p/a.jpg", stored.get(0).getImg());
        assertEquals("http://img.test/b.jpg", stored.get(1).getImg());
        assertEquals(1, stored.get(0).getPid());
        // 250 movies: 3 cache pages of 96 (58 on the last) and 32 pages of 8; the counts are stored.
        assertEquals(58, kind.getCachePageMod());
        VODKind saved = db.queryVodKind(7);
        assertEquals(250, saved.getTotalMovieNum());
        assertEquals(3, saved.getCachePageTotalNum());
        assertEquals(32, saved.getUiPageTotalNum());
    }

    @Test
    public void pageWithAFallingTotalMovesToTheLastPage() {
        VODKind kind = new VODKind();
        kind.setKid(8);
        kind.setTotalMovieNum(300);
        kind.setCachePageIndex(4);
        db.insertKinds(Collections.singletonList(kind));
        db.refreshKinds();
        MovieListParser parser = new MovieListParser();
        // The total falls from 300 to 100 while the stored cache page is 4. 100 movies make
        // ceil(100/96) = 2 cache pages and ceil(100/8) = 13 UI pages, so the expected 2 and 12 are
        // each the last page, with cache pages counted from 1 and UI pages from 0.
        parser.parseMovies(ctx, "{\"data\":{\"totalCount\":100,\"list\":[]}}", kind, false);
        assertTrue(parser.fromCache);
        assertEquals(12, db.queryVodKind(8).getUiPageIndex());
        assertEquals(2, db.queryVodKind(8).getCachePageIndex());
        // A forced refresh starts over.
        parser.parseMovies(ctx, "{\"data\":{\"totalCount\":100,\"list\":[]}}", kind, true);
        assertEquals(-1, db.queryVodKind(8).getUiPageIndex());
        assertEquals(1, db.queryVodKind(8).getCachePageIndex());
    }

    @Test
    public void detailBecomesOneDetailAndItsUrls() {
        VODMovie movie = new VODMovie();
        movie.setMid(11);
        StringBuilder vurl = new StringBuilder();
        // Builds 41 vurl entries, u0 to u40, one more than a page of 40, so the page titles split
        // into 1-40 and a one-URL page 41-41.
        for (int i = 0; i < 41; i++) vurl.append(i == 0 ? "" : ",").append("{\"url\":\"u").append(i).append("\"}");
        new MovieDetailParser().parseDetail(ctx, movie, "{\"data\":{\"detail\":{\"title\":\"T\",\"language\":\"English\","
                + "\"area\":\"US\",\"director\":\"D\",\"actor\":\"A\",\"content\":\"C\",\"year\":\"2020\",\"img\":\"/d.jpg\","
                + "\"long\":95,\"vurl\":[" + vurl + "]}}}");

        List<VODMovieDetail> details = db.vodDb.session.getVODMovieDetailDao().loadAll();
        assertEquals(1, details.size());
        VODMovieDetail detail = details.get(0);
        // The detail's id is expected to be the movie's mid (11), and the duration is the long
        // value, 95, formatted through detail_duration_fmt.
        assertEquals(Long.valueOf(11), detail.getId());
        assertEquals("T", detail.getTitle());
        assertEquals("US", detail.getArea());
        assertEquals(ctx.getString(R.string.detail_duration_fmt, 95), detail.getDuration());
        assertEquals(41, detail.getPlayUrlNum());
        assertEquals(Arrays.asList("1-40", "41-41"), detail.getPageTitles());
        List<VODMovieUrl> urls = urls(11);
        assertEquals(41, urls.size());
        assertEquals("u40", urls.get(40).getUrl());
        // urlIndex keeps the 0-based position in vurl, so the 41st URL, u40, has index 40.
        assertEquals(40, urls.get(40).getUrlIndex());
    }

    @Test
    public void aSingleUrlWinsOverTheListAndTheSecondParsersAgree() {
        VODMovie movie = new VODMovie();
        movie.setMid(12);
        // A plain url string is expected to replace the vurl list, leaving one URL row.
        new MovieDetailParser().parseDetail(ctx, movie,
                "{\"data\":{\"detail\":{\"title\":\"T\",\"url\":\"only\",\"vurl\":[{\"url\":\"a\"},{\"url\":\"b\"}]}}}");
        assertEquals(1, urls(12).size());
        assertEquals("only", urls(12).get(0).getUrl());

        // The second detail parser reads "url" as a list and "subtitles" as lines.
        movie.setMid(13);
        new VodDetailParser().saveDetail(ctx, movie,
                "{\"data\":{\"detail\":{\"title\":\"T\",\"long\":5,\"url\":[\"a\",\"b\"],\"subtitles\":\"en\\r\\nfr\"}}}");
        assertEquals(2, urls(13).size());
        // Index 1 is the second stored detail, the one for mid 13, after mid 12's.
        VODMovieDetail detail = db.vodDb.session.getVODMovieDetailDao().loadAll().get(1);
        assertEquals(Arrays.asList("en", "fr"), detail.getSubtitles());
        // Two URLs fit on one page, hence the single title 1-2.
        assertEquals(Collections.singletonList("1-2"), detail.getPageTitles());

        // The second kind parser: no "all" kind, hot count and sort kept, English categories renamed.
        new VodKindParser().saveKinds(ctx, "{\"data\":{\"category\":[{\"id\":1,\"pid\":0,\"name\":\"\u7535\u5f71/Movies\","
                + "\"sort\":3,\"have_hot\":2},{\"id\":2,\"pid\":0,\"name\":\"\u82f1\u8a9e/English\"}]}}");
        List<VODKind> kinds = db.queryVodSubKind(0);
        // Only the two categories are expected, with no all kind at -5 and the English one renamed
        // Netflix.
        assertEquals(Arrays.asList("Movies:1", "Netflix:2"), names(kinds));
        assertEquals(3, kinds.get(0).getSort());
        assertEquals(2, kinds.get(0).getHotNum());
    }

    @Test
    public void areaAndLanguageFiltersBecomeKinds() {
        // Areas are stored as kinds with kid -2 and languages as kinds with kid -3, all under
        // parent -4; the empty area string is expected to be skipped.
        VodKindTranslator.INSTANCE.translateKinds(ctx, "{\"data\":{\"area\":[\"US\",\"\",\"France\"],\"language\":[\"English\"]}}");
        assertEquals(Arrays.asList("US:-2", "France:-2", "English:-3"), names(db.queryVodSubKind(-4)));
    }

    @Test
    public void emptyOrIncompleteRepliesStoreNothingButTheAllKind() {
        // An empty string, a data object without a detail, a top-level array and a category that
        // is not a list each store no row.
        new KindParser().parseKinds(ctx, "");
        new MovieDetailParser().parseDetail(ctx, new VODMovie(), "{\"data\":{}}");
        VodKindTranslator.INSTANCE.translateKinds(ctx, "[1,2]");
        new VodKindParser().saveKinds(ctx, "{\"data\":{\"category\":\"none\"}}");
        assertEquals(0, db.vodDb.session.getVODKindDao().count());
        assertEquals(0, db.vodDb.session.getVODMovieDetailDao().count());

        MovieListParser parser = new MovieListParser();
        parser.parseMovies(ctx, "", new VODKind(), false);
        // parseMovies on an empty reply leaves movies null, and a totalCount that is not a number
        // is expected to count as 0.
        assertNull(parser.movies);
        assertEquals(0, parser.parseTotalCount("{\"data\":{\"totalCount\":\"many\"}}"));

        // A reply without categories still gives the "all" kind.
        new KindParser().parseKinds(ctx, "{}");
        // The kid -5 all kind is expected as the sole entry, the same first entry the category
        // test expects.
        assertEquals(Collections.singletonList(ctx.getString(R.string.all) + ":-5"), names(db.queryVodSubKind(0)));
    }
}
