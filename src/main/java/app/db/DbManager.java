/*
 * Gives the app one access point to two greenDAO databases. vodDb holds the catalogue: kinds,
 * movies, their play URLs and live channels. othDb holds the user's own rows: favourite and
 * history movies, saved URL progress, FavHisBean, MovieBean and SrcName2Oth. Paged lists take 8
 * rows per page at offset page * 8. Writes first look the row up by its key fields, then update
 * the stored copy or insert the given one, then detach the DAO's cached entities so later queries
 * reload from the database. The single shared instance comes from getInstance.
 */
package app.db;

import com.h3vod.data.db.FavHisBeanDao;
import com.h3vod.data.db.LiveChalDataDao;
import com.h3vod.data.db.MovieBeanDao;
import com.h3vod.data.db.SrcName2OthDao;
import com.h3vod.data.db.VODKindDao;
import com.h3vod.data.db.VODMovieDao;
import com.h3vod.data.db.VODMovieUrlDao;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.rendara.utils.MLog;
import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.MovieBean;
import com.models.vod.datas.SrcName2Oth;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieUrl;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public final class DbManager {
    /**
     * Both databases are opened while the instance is built, so the thread that first calls
     * getInstance bears that cost.
     */
    public DbHolder vodDb = new DbHolder("cr_vod_data.db");
    public DbHolder othDb = new DbHolder("cr_vod_oth.db");

    public DbManager() {}

    /**
     * detachAll empties the DAO's identity cache, so later queries build fresh entity objects
     * instead of returning ones already handed out.
     */
    public final void detachMovieUrls() {
        othDb.session.getVODMovieUrlDao().detachAll();
    }

    /**
     * Returns all saved URLs of the movie in othDb, matched on mid only; the list is empty when
     * there are none.
     */
    public final List<VODMovieUrl> queryMovieUrls(VODMovie movie) {
        QueryBuilder<VODMovieUrl> builder = othDb.session.getVODMovieUrlDao().queryBuilder();
        builder.where(VODMovieUrlDao.Properties.Mid.eq(movie.getMid()));
        return builder.list();
    }

    /**
     * A movie row is identified by its kid, pid and mid together. unique() gives null when no row
     * matches, and callers use that null to choose between update and insert.
     */
    public final VODMovie findMovie(VODMovie movie) {
        QueryBuilder<VODMovie> builder = othDb.session.getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.Kid.eq(movie.getKid()), VODMovieDao.Properties.Pid.eq(movie.getPid()), VODMovieDao.Properties.Mid.eq(movie.getMid()));
        return builder.unique();
    }

    /**
     * Returns null when no kind has this kid.
     */
    public final VODKind queryVodKind(int kid) {
        QueryBuilder<VODKind> builder = vodDb.session.getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Kid.eq(kid));
        return builder.unique();
    }

    public final ArrayList<VODKind> queryVodSubKind(int pid) {
        QueryBuilder<VODKind> builder = vodDb.session.getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Pid.eq(pid));
        return (ArrayList) builder.list();
    }

    /**
     * A saved URL is identified by mid, url and urlIndex together.
     */
    public final VODMovieUrl queryMovieUrl(VODMovieUrl movieUrl) {
        QueryBuilder<VODMovieUrl> builder = othDb.session.getVODMovieUrlDao().queryBuilder();
        builder.where(VODMovieUrlDao.Properties.Mid.eq(movieUrl.getMid()), VODMovieUrlDao.Properties.Url.eq(movieUrl.getUrl()), VODMovieUrlDao.Properties.UrlIndex.eq(movieUrl.getUrlIndex()));
        return builder.unique();
    }

    /**
     * Picks the movie's URL at index playPos among its rows in vodDb, counting from 0: playPos 2
     * skips two rows and returns the next one. Returns null when the movie has playPos or fewer
     * URLs.
     */
    public final VODMovieUrl queryVodMovieUrl(VODMovie movie) {
        MLog.d("a", String.format("queryVodMovieUrl playPos=%d", Integer.valueOf(movie.getPlayPos())));
        QueryBuilder<VODMovieUrl> builder = vodDb.session.getVODMovieUrlDao().queryBuilder();
        builder.where(VODMovieUrlDao.Properties.Mid.eq(movie.getMid()));
        builder.offset(movie.getPlayPos());
        builder.limit(1);
        List<VODMovieUrl> urls = builder.list();
        if (urls == null || urls.size() <= 0) {
            return null;
        }
        return urls.get(0);
    }

    public final void detachMovies() {
        othDb.session.getVODMovieDao().detachAll();
    }

    /**
     * page is 0-based: page 2 gives offset 16, which is rows 17 to 24 of the kind.
     */
    public final List<VODMovie> queryVodMovies(int kid, int page) {
        QueryBuilder<VODMovie> builder = vodDb.session.getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.Kid.eq(kid));
        // 8 movies per page
        builder.offset(page * 8);
        builder.limit(8);
        return builder.list();
    }

    public final void detachKinds() {
        vodDb.session.getVODKindDao().detachAll();
    }

    /**
     * Copies the six page and name fields onto the stored row and writes that row, so its key and
     * any other columns stay as they are. If no kind has this kid, savedKind is null and the call
     * ends in the ignored exception without writing. Any other failure is also swallowed.
     */
    public final void updateVodKind(VODKind kind) {
        try {
            VODKind savedKind = queryVodKind(kind.getKid());
            savedKind.setUiPageIndex(kind.getUiPageIndex());
            savedKind.setCachePageIndex(kind.getCachePageIndex());
            savedKind.setTotalMovieNum(kind.getTotalMovieNum());
            savedKind.setUiPageTotalNum(kind.getUiPageTotalNum());
            savedKind.setCachePageTotalNum(kind.getCachePageTotalNum());
            savedKind.setName(kind.getName());
            vodDb.session.getVODKindDao().update(savedKind);
            detachKinds();
        } catch (Exception ignored) {
        }
    }

    public final void detachVodMovies() {
        vodDb.session.getVODMovieDao().detachAll();
    }

    /**
     * A stored copy keeps its favourite flag and only takes the new playPos. A movie not yet
     * stored is inserted as given, with its history flag set.
     */
    public final void addHistory(VODMovie movie) {
        VODMovie savedMovie = findMovie(movie);
        if (savedMovie != null) {
            savedMovie.setPlayPos(movie.getPlayPos());
            savedMovie.setIsHistory(true);
            othDb.session.getVODMovieDao().update(savedMovie);
        } else {
            movie.setIsHistory(true);
            othDb.session.getVODMovieDao().insert(movie);
        }
        detachMovies();
    }

    /**
     * Follows the same pattern as addHistory but sets only the favourite flag, so a stored copy
     * keeps its playPos.
     */
    public final void addFav(VODMovie movie) {
        VODMovie savedMovie = findMovie(movie);
        if (savedMovie != null) {
            savedMovie.setIsFav(true);
            othDb.session.getVODMovieDao().update(savedMovie);
        } else {
            movie.setIsFav(true);
            othDb.session.getVODMovieDao().insert(movie);
        }
        detachMovies();
    }

    /**
     * Reads the row with this id or starts a new one, then insertOrReplace writes it by id, so the
     * call works whether or not the row exists. A new row gets only id and isFav set.
     */
    public final void setFav(long id, boolean isFav) {
        QueryBuilder<FavHisBean> builder = othDb.session.getFavHisBeanDao().queryBuilder();
        builder.where(FavHisBeanDao.Properties.Id.eq(id));
        FavHisBean favHisBean = builder.unique();
        if (favHisBean == null) {
            favHisBean = new FavHisBean();
        }
        favHisBean.setId(id);
        favHisBean.setIsFav(isFav);
        othDb.session.getFavHisBeanDao().insertOrReplace(favHisBean);
    }

    /**
     * Keeps one row per mid, url and urlIndex: an existing row takes the new progress and total,
     * otherwise the given object is inserted.
     */
    public final void saveMovieUrl(VODMovieUrl movieUrl) {
        VODMovieUrl savedUrl = queryMovieUrl(movieUrl);
        if (savedUrl != null) {
            savedUrl.setPlayProgress(movieUrl.getPlayProgress());
            savedUrl.setPlayTotalProgress(movieUrl.getPlayTotalProgress());
            othDb.session.getVODMovieUrlDao().update(savedUrl);
        } else {
            othDb.session.getVODMovieUrlDao().insert(movieUrl);
        }
        detachMovieUrls();
    }

    /**
     * Uses the same condition as queryFavPage, so the count divided by 8 and rounded up gives the
     * page total; 17 favourites make 3 pages.
     */
    public final int countFav() {
        QueryBuilder<FavHisBean> builder = othDb.session.getFavHisBeanDao().queryBuilder();
        builder.where(FavHisBeanDao.Properties.IsFav.eq(true));
        return (int) builder.count();
    }

    public final List<FavHisBean> queryFavPage(int page) {
        QueryBuilder<FavHisBean> builder = othDb.session.getFavHisBeanDao().queryBuilder();
        builder.where(FavHisBeanDao.Properties.IsFav.eq(true));
        // Page 0 is the first 8 rows; page 1 starts at offset 8.
        builder.offset(page * 8);
        builder.limit(8);
        return builder.list();
    }

    public final int countMoviesByCid(long cid) {
        QueryBuilder<MovieBean> builder = othDb.session.getMovieBeanDao().queryBuilder();
        builder.where(MovieBeanDao.Properties.Cid.eq(Long.valueOf(cid)));
        builder.orderDesc(MovieBeanDao.Properties.Ctime);
        return (int) builder.count();
    }

    public final MovieBean queryMovieById(long id) {
        QueryBuilder<MovieBean> builder = othDb.session.getMovieBeanDao().queryBuilder();
        builder.where(MovieBeanDao.Properties.Id.eq(Long.valueOf(id)));
        builder.orderDesc(MovieBeanDao.Properties.Ctime);
        return builder.unique();
    }

    /**
     * Counts case-insensitive substring matches. The keyword is wrapped as %keyword% and bound as
     * a parameter, so "ab" matches a letter value "xAbc".
     */
    public final int countByLetter(String keyword) {
        WhereCondition.StringCondition condition = new WhereCondition.StringCondition("LOWER(" + MovieBeanDao.Properties.Letter.columnName + ") LIKE LOWER(?)", "%" + keyword + "%");
        QueryBuilder<MovieBean> builder = othDb.session.queryBuilder(MovieBean.class);
        builder.where(condition);
        return (int) builder.count();
    }

    /**
     * Uses the same match as countByLetter, applied to the name column.
     */
    public final int countByName(String keyword) {
        WhereCondition.StringCondition condition = new WhereCondition.StringCondition("LOWER(" + MovieBeanDao.Properties.Name.columnName + ") LIKE LOWER(?)", "%" + keyword + "%");
        QueryBuilder<MovieBean> builder = othDb.session.queryBuilder(MovieBean.class);
        builder.where(condition);
        return (int) builder.count();
    }

    /**
     * Returns the built Query rather than its rows, so the caller runs it, for example with list()
     * or unique().
     */
    public final Query<SrcName2Oth> querySrcNames() {
        QueryBuilder<SrcName2Oth> builder = othDb.session.getSrcName2OthDao().queryBuilder();
        builder.where(SrcName2OthDao.Properties.EnName.eq(""));
        return builder.build();
    }

    /**
     * Takes the favourite away. While the movie is still in history, its row stays with isFav
     * false; otherwise the row and all its saved URLs in othDb are deleted. A movie that is not
     * stored is left alone.
     */
    public final void removeMovie(VODMovie movie) {
        VODMovie savedMovie = findMovie(movie);
        if (savedMovie != null) {
            if (savedMovie.getIsHistory()) {
                savedMovie.setIsFav(false);
                othDb.session.getVODMovieDao().update(savedMovie);
            } else {
                othDb.session.getVODMovieDao().delete(savedMovie);
                // savedMovie still holds its mid after the delete, so its URLs can still be found.
                List<VODMovieUrl> movieUrls = queryMovieUrls(savedMovie);
                othDb.session.getVODMovieUrlDao().deleteInTx(movieUrls);
                detachMovieUrls();
            }
            detachMovies();
            detachMovieUrls();
        }
    }

    /**
     * Mirrors removeMovie: a favourite keeps its row and only loses the history flag, while any
     * other row is deleted along with its saved URLs.
     */
    public final void removeHistory(VODMovie movie) {
        VODMovie savedMovie = findMovie(movie);
        if (savedMovie != null) {
            if (savedMovie.getIsFav()) {
                savedMovie.setIsHistory(false);
                othDb.session.getVODMovieDao().update(savedMovie);
            } else {
                othDb.session.getVODMovieDao().delete(savedMovie);
                List<VODMovieUrl> movieUrls = queryMovieUrls(savedMovie);
                othDb.session.getVODMovieUrlDao().deleteInTx(movieUrls);
                detachMovieUrls();
            }
            detachMovies();
            detachMovieUrls();
        }
    }

    /**
     * The favourite (isFav) or history (isHistory) movies of othDb, 8 to a page as queryVodMovies.
     */
    public final List<VODMovie> queryFlaggedMovies(boolean fav, int page) {
        QueryBuilder<VODMovie> builder = othDb.session.getVODMovieDao().queryBuilder();
        builder.where((fav ? VODMovieDao.Properties.IsFav : VODMovieDao.Properties.IsHistory).eq(true));
        builder.offset(page * 8);
        builder.limit(8);
        return builder.list();
    }

    /**
     * Counts the same set that queryFlaggedMovies pages through, giving its page total.
     */
    public final int countFlaggedMovies(boolean fav) {
        QueryBuilder<VODMovie> builder = othDb.session.getVODMovieDao().queryBuilder();
        builder.where((fav ? VODMovieDao.Properties.IsFav : VODMovieDao.Properties.IsHistory).eq(true));
        return (int) builder.count();
    }

    /**
     * Each favourite goes as in removeMovie: one still in history only loses its flag.
     */
    public final void clearFavorites() {
        // The list is read in full before the loop, so rows that removeMovie updates or deletes do
        // not disturb the iteration.
        for (VODMovie movie : othDb.session.getVODMovieDao().queryBuilder().where(VODMovieDao.Properties.IsFav.eq(true)).list()) {
            removeMovie(movie);
        }
    }

    public final void clearHistory() {
        // Each entry goes through removeHistory, so favourites stay and only have their history
        // flag cleared.
        for (VODMovie movie : othDb.session.getVODMovieDao().queryBuilder().where(VODMovieDao.Properties.IsHistory.eq(true)).list()) {
            removeHistory(movie);
        }
    }

    /**
     * Inserts all kinds in one transaction.
     */
    public final void insertKinds(List<VODKind> kinds) {
        vodDb.session.getVODKindDao().insertInTx(kinds);
    }

    /**
     * Only drops the cached kind entities, so the next kind query reads the database again.
     */
    public final void refreshKinds() {
        detachKinds();
    }

    /**
     * The kinds of the stored channels, each once, in channel order.
     */
    public final List<LiveKindBean> getLiveKinds() {
        // contains uses LiveKindBean.equals, so a kind is added only if it equals none seen
        // before. The order follows the lowest-id channel of each kind.
        ArrayList<LiveKindBean> kinds = new ArrayList<>();
        for (LiveChalData chal : vodDb.session.getLiveChalDataDao().queryBuilder().orderAsc(LiveChalDataDao.Properties.Id).list()) {
            LiveKindBean kind = new LiveKindBean(chal.getKind());
            if (!kinds.contains(kind)) kinds.add(kind);
        }
        return kinds;
    }

    /**
     * The channels that are not CR, by number: channel n is at position n - 1.
     */
    public final List<LiveChalData> getAllChals() {
        return vodDb.session.getLiveChalDataDao().queryBuilder().where(LiveChalDataDao.Properties.IsCR.eq(false))
                .orderAsc(LiveChalDataDao.Properties.Id).list();
    }

    /** The CR channel last chosen (LIVE_CR_SP/LIVE_CR_HIS); before any, the first CR channel. */
    public final LiveChalData getCrChannel() {
        LiveChalData chal = new Gson().fromJson(SPUtils.getInstance("LIVE_CR_SP").getString("LIVE_CR_HIS", ""), LiveChalData.class);
        // When nothing was decoded, the first CR channel by id is used; that is null too when no
        // CR channel is stored.
        return chal != null ? chal : firstChannel(true);
    }

    /** The live channel last played (LIVE_SP/LIVE_HIS); before any, channel 1. */
    public final LiveChalData getLiveChannel() {
        LiveChalData chal = new Gson().fromJson(SPUtils.getInstance("LIVE_SP").getString("LIVE_HIS", ""), LiveChalData.class);
        return chal != null ? chal : firstChannel(false);
    }

    /**
     * Returns the lowest-id channel with the given CR flag, or null when the table has none.
     */
    private LiveChalData firstChannel(boolean cr) {
        List<LiveChalData> chals = vodDb.session.getLiveChalDataDao().queryBuilder().where(LiveChalDataDao.Properties.IsCR.eq(cr))
                .orderAsc(LiveChalDataDao.Properties.Id).limit(1).list();
        return chals.isEmpty() ? null : chals.get(0);
    }

    /**
     * Double-checked locking: the first check keeps later calls free of the lock, and the second
     * check inside the lock stops two threads that both saw null from building two managers.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Because the field is volatile, a thread that reads a non-null instance also sees it fully
     * constructed.
     */
    public static volatile DbManager instance;
}
