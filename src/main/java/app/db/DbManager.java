package app.db;

import com.h3vod.data.db.FavHisBeanDao;
import com.h3vod.data.db.MovieBeanDao;
import com.h3vod.data.db.SrcName2OthDao;
import com.h3vod.data.db.VODKindDao;
import com.h3vod.data.db.VODMovieDao;
import com.h3vod.data.db.VODMovieUrlDao;
import com.rendara.utils.MLog;
import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.MovieBean;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieUrl;

import j9.f_2;
import j9.g_2;
import j9.i_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two database files open for the whole process: vodDb holds kinds, movies and their URLs;
 * othDb holds history, favourites and saved progress.
 */
public final class DbManager {
    public DbHolder vodDb = new DbHolder("cr_vod_data.db");
    public DbHolder othDb = new DbHolder("cr_vod_oth.db");

    public DbManager() {}

    /**
     * Clears the greenDAO identity scope, so later reads reload rows from the database instead of
     * returning cached entity objects.
     */
    public final void detachMovieUrls() {
        othDb.session.getVODMovieUrlDao().detachAll();
    }

    /**
     * Matches on mid only, so this returns every stored URL of the movie.
     */
    public final List<VODMovieUrl> queryMovieUrls(VODMovie movie) {
        g_2 builder = othDb.session.getVODMovieUrlDao().queryBuilder();
        builder.a.a(VODMovieUrlDao.Properties.Mid.a(movie.getMid()), new i_2[0]);
        return builder.e();
    }

    /**
     * A row counts as the same movie only when kid, pid and mid all match.
     */
    public final VODMovie findMovie(VODMovie movie) {
        g_2 builder = othDb.session.getVODMovieDao().queryBuilder();
        builder.a.a(VODMovieDao.Properties.Kid.a(movie.getKid()), new i_2[]{VODMovieDao.Properties.Pid.a(movie.getPid()), VODMovieDao.Properties.Mid.a(movie.getMid())});
        return (VODMovie) builder.h();
    }

    public final VODKind queryVodKind(int kid) {
        g_2 builder = vodDb.session.getVODKindDao().queryBuilder();
        builder.a.a(VODKindDao.Properties.Kid.a(kid), new i_2[0]);
        return (VODKind) builder.h();
    }

    public final ArrayList<VODKind> queryVodSubKind(int pid) {
        g_2 builder = vodDb.session.getVODKindDao().queryBuilder();
        builder.a.a(VODKindDao.Properties.Pid.a(pid), new i_2[0]);
        return (ArrayList) builder.e();
    }

    public final VODMovieUrl queryMovieUrl(VODMovieUrl movieUrl) {
        g_2 builder = othDb.session.getVODMovieUrlDao().queryBuilder();
        builder.a.a(VODMovieUrlDao.Properties.Mid.a(movieUrl.getMid()), new i_2[]{VODMovieUrlDao.Properties.Url.a(movieUrl.getUrl()), VODMovieUrlDao.Properties.UrlIndex.a(movieUrl.getUrlIndex())});
        return (VODMovieUrl) builder.h();
    }

    /**
     * The URL is picked by position: playPos is passed to the builder, then 1. An empty or null
     * result gives null.
     */
    public final VODMovieUrl queryVodMovieUrl(VODMovie movie) {
        MLog.d("a", String.format("queryVodMovieUrl playPos=%d", Integer.valueOf(movie.getPlayPos())));
        g_2 builder = vodDb.session.getVODMovieUrlDao().queryBuilder();
        builder.a.a(VODMovieUrlDao.Properties.Mid.a(movie.getMid()), new i_2[0]);
        builder.f(movie.getPlayPos());
        builder.d(1);
        List<VODMovieUrl> urls = builder.e();
        if (urls == null || urls.size() <= 0) {
            return null;
        }
        return urls.get(0);
    }

    public final void detachMovies() {
        othDb.session.getVODMovieDao().detachAll();
    }

    /**
     * Page 3 passes 24 and 8, so pages never overlap.
     */
    public final List<VODMovie> queryVodMovies(int kid, int page) {
        g_2 builder = vodDb.session.getVODMovieDao().queryBuilder();
        builder.a.a(VODMovieDao.Properties.Kid.a(kid), new i_2[0]);
        // 8 movies per page
        builder.f(page * 8);
        builder.d(8);
        return builder.e();
    }

    public final void detachKinds() {
        vodDb.session.getVODKindDao().detachAll();
    }

    /**
     * Only the paging counts, total and name are copied; other stored fields are kept. Any
     * exception, including one raised because no stored kind matches, is swallowed, so callers
     * never learn that nothing was written.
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
     * An existing row keeps its favourite flag and gets only the new playPos. Otherwise the
     * caller's own object is marked and inserted.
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
     * Leaves playPos and the history flag of an existing row as they are.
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
     * insertOrReplace is keyed by id. A missing row becomes a new bean with only id and isFav set,
     * so other fields start at their defaults.
     */
    public final void setFav(long id, boolean isFav) {
        g_2 builder = othDb.session.getFavHisBeanDao().queryBuilder();
        builder.a.a(FavHisBeanDao.Properties.Id.a(id), new i_2[0]);
        FavHisBean favHisBean = (FavHisBean) builder.h();
        if (favHisBean == null) {
            favHisBean = new FavHisBean();
        }
        favHisBean.setId(id);
        favHisBean.setIsFav(isFav);
        othDb.session.getFavHisBeanDao().insertOrReplace(favHisBean);
    }

    /**
     * Rows match on mid, url and urlIndex. Only the two progress fields are updated; otherwise the
     * passed object itself is inserted.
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

    public final int countFav() {
        g_2 builder = othDb.session.getFavHisBeanDao().queryBuilder();
        builder.a.a(FavHisBeanDao.Properties.IsFav.a(true), new i_2[0]);
        return (int) builder.c();
    }

    /**
     * Same 8-per-page arithmetic as queryVodMovies: page 2 passes 16 and 8.
     */
    public final List<FavHisBean> queryFavPage(int page) {
        g_2 builder = othDb.session.getFavHisBeanDao().queryBuilder();
        builder.a.a(FavHisBeanDao.Properties.IsFav.a(true), new i_2[0]);
        builder.f(page * 8);
        builder.d(8);
        return builder.e();
    }

    public final int countMoviesByCid(long cid) {
        g_2 builder = othDb.session.getMovieBeanDao().queryBuilder();
        builder.a.a(MovieBeanDao.Properties.Cid.a(Long.valueOf(cid)), new i_2[0]);
        builder.g(" DESC", MovieBeanDao.Properties.Ctime);
        return (int) builder.c();
    }

    public final MovieBean queryMovieById(long id) {
        g_2 builder = othDb.session.getMovieBeanDao().queryBuilder();
        builder.a.a(MovieBeanDao.Properties.Id.a(Long.valueOf(id)), new i_2[0]);
        builder.g(" DESC", MovieBeanDao.Properties.Ctime);
        return (MovieBean) builder.h();
    }

    /**
     * Both sides are lowercased, so the match ignores case. The keyword goes in as a bound
     * argument, but % and _ inside it still act as LIKE wildcards. A null keyword is concatenated
     * as the text "null".
     */
    public final int countByLetter(String keyword) {
        i_2.c_2 condition = new i_2.c_2("LOWER(" + MovieBeanDao.Properties.Letter.e + ") LIKE LOWER(?)", "%" + keyword + "%");
        g_2 builder = othDb.session.queryBuilder(MovieBean.class);
        builder.i(condition);
        return (int) builder.c();
    }

    public final int countByName(String keyword) {
        i_2.c_2 condition = new i_2.c_2("LOWER(" + MovieBeanDao.Properties.Name.e + ") LIKE LOWER(?)", "%" + keyword + "%");
        g_2 builder = othDb.session.queryBuilder(MovieBean.class);
        builder.i(condition);
        return (int) builder.c();
    }

    public final f_2 querySrcNames() {
        g_2 builder = othDb.session.getSrcName2OthDao().queryBuilder();
        builder.a.a(SrcName2OthDao.Properties.EnName.a(""), new i_2[0]);
        return builder.b();
    }

    /**
     * A movie that is still in history only loses its favourite flag. Otherwise the row and all
     * URLs with its mid are deleted.
     */
    public final void removeMovie(VODMovie movie) {
        VODMovie savedMovie = findMovie(movie);
        if (savedMovie != null) {
            if (savedMovie.getIsHistory()) {
                savedMovie.setIsFav(false);
                othDb.session.getVODMovieDao().update(savedMovie);
            } else {
                othDb.session.getVODMovieDao().delete(savedMovie);
                // The deleted entity still holds its mid in memory, so its URLs can be found after
                // the row is gone.
                List<VODMovieUrl> movieUrls = queryMovieUrls(savedMovie);
                othDb.session.getVODMovieUrlDao().deleteInTx(movieUrls);
                detachMovieUrls();
            }
            detachMovies();
            detachMovieUrls();
        }
    }

    /**
     * The mirror of removeMovie: a favourite only loses its history flag. Otherwise the row and
     * its URLs are deleted.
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
     * Uses double-checked locking, so only the first caller to take the lock builds the manager.
     * Building it opens both database files.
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

    public static DbManager instance;
}
