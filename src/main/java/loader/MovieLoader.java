package loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.blast.tv.ex.R;
import com.h3vod.data.db.VODKindDao;
import com.h3vod.data.db.VODMovieDao;
import com.h3vod.data.db.VODMovieUrlDao;
import com.bumptech.glide.VodKindTranslator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.models.vod.datas.MovieBean;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import app.db.DbManager;
import json.JsonHelper;
import vod.parser.KindParser;
import vod.parser.MovieDetailParser;
import vod.parser.MovieListParser;

/**
 * Loads the VOD catalogue from the VOD host into the database and hands it to the screens as
 * messages on their Handlers: 28 the kinds, 29 a kind's sub-kinds, 30 a page of eight movies with
 * its kind and page text, 46 the filter kinds, 31 a movie's detail. Favourites and history pages
 * come from the database alone. Loads run one at a time; an unreachable server answers with what
 * the database holds, which may be nothing.
 */
public final class MovieLoader {
    private static final String TAG = "MovieLoader";
    private static final int PAGE_SIZE = 8;
    private static final int CACHE_PAGE_SIZE = 96;

    private static MovieLoader ins;

    /** The kinds and the page last handed out. */
    public ArrayList<VODKind> kindList;
    public ArrayList<VODMovie> movieList;
    /** Home's featured load, run by the account's executor. */
    public LoadTask loadTask;
    public Future<?> loadFuture;

    private final LoadQueue queue = new LoadQueue();

    /** The last search: its kind, mode (0 on-screen letters, 2 typed name) and key. */
    private VODKind searchKind;
    private int searchMode;
    private String searchKey = "";

    private MovieLoader() {
    }

    public static synchronized MovieLoader getInstance() {
        if (ins == null) {
            ins = new MovieLoader();
        }
        return ins;
    }

    /** Stops the load in progress; it hands nothing out. */
    public synchronized void cancel() {
        queue.stop();
        if (loadFuture != null) {
            loadFuture.cancel(true);
            loadFuture = null;
        }
    }

    /** Drops the loads still waiting. */
    public void reset() {
        queue.clear();
    }

    /** The top kinds ("all" first), fetched again when forced or when none are stored: message 28. */
    public void loadKinds(final Context context, final Handler handler, final boolean force) {
        queue.submit(() -> {
            ArrayList<VODKind> kinds = queryKinds(context, force);
            Bundle data = new Bundle();
            data.putParcelableArrayList(context.getString(R.string.load_datas), kinds);
            send(handler, data, 28);
        });
    }

    /** The sub-kinds of a kind: message 29; none for a missing kind. */
    public void loadKindChildren(final Context context, final Handler handler, final VODKind kind) {
        queue.submit(() -> {
            ArrayList<VODKind> kinds = kind == null ? new ArrayList<>() : DbManager.getInstance().queryVodSubKind(kind.getKid());
            Bundle data = new Bundle();
            data.putParcelableArrayList(context.getString(R.string.load_datas), kinds);
            send(handler, data, 29);
        });
    }

    /** Home's featured movies: the first page of the first kind, fetching the kinds if none are stored. */
    public void load(final Context context, final Handler handler, final boolean force) {
        queue.submit(() -> {
            ArrayList<VODKind> kinds = queryKinds(context, force);
            if (!kinds.isEmpty()) {
                showKindPage(context, handler, kinds.get(0), 0, true);
            }
        });
    }

    /**
     * The first page of a kind. A kind with pid -1 is a search by its name: by the on-screen
     * letters (initials) in mode 0, by the typed name in mode 2. A filter kind (pid -4) keeps the
     * movies of its area (kid -2) or language (kid -3); the key narrows any kind as the mode says.
     */
    public void search(final VODKind kind, final Context context, final Handler handler, int mode, String key) {
        if (kind == null) return;
        synchronized (this) {
            searchKind = kind;
            searchMode = mode;
            searchKey = key == null ? "" : key;
        }
        queue.submit(() -> showKindPage(context, handler, kind, 0, true));
    }

    /**
     * A page of the kind: the first when first is set, else the one before or after the page
     * shown. The favourites and history kinds (by their names) page through the database; other
     * kinds page as their last search. Past either end nothing is loaded.
     */
    public void loadMovies(final Context context, final Handler handler, final VODKind kind, final boolean isPrev, final boolean first) {
        if (kind == null || context == null) return;
        queue.submit(() -> {
            int page = first ? 0 : kind.getUiPageIndex() + (isPrev ? -1 : 1);
            if (page < 0) return;
            String name = kind.getName();
            boolean fav = context.getString(R.string.fav_jl).equals(name);
            if (fav || context.getString(R.string.history_jl).equals(name)) {
                DbManager db = DbManager.getInstance();
                int pageCount = pageCount(db.countFlaggedMovies(fav));
                if (page > 0 && page >= pageCount) return;
                kind.setUiPageIndex(page);
                kind.setUiPageTotalNum(pageCount);
                sendPage(context, handler, kind, new ArrayList<>(db.queryFlaggedMovies(fav, page)), page, pageCount);
            } else {
                if (!first && kind.getUiPageIndex() >= 0 && page >= kind.getUiPageTotalNum()) return;
                showKindPage(context, handler, kind, page, first);
            }
        });
    }

    /** The area and language filter kinds: message 46 under load_filter_category_datas. */
    public void loadFilterKinds(final Context context, final Handler handler) {
        queue.submit(() -> {
            try {
                String json = OKHttpUtils.getIns().get(HostUtil.Ins().getCurVodHost() + "vod/filter");
                DbManager.getInstance().vodDb.session.getVODKindDao().queryBuilder().where(VODKindDao.Properties.Pid.eq(-4))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                VodKindTranslator.INSTANCE.translateKinds(context, json);
                DbManager.getInstance().detachKinds();
            } catch (Exception e) {
                MLog.d(TAG, "loadFilterKinds " + e);
            }
            Bundle data = new Bundle();
            data.putParcelableArrayList(context.getString(R.string.load_filter_category_datas), DbManager.getInstance().queryVodSubKind(-4));
            send(handler, data, 46);
        });
    }

    /**
     * A movie's detail, stored with its play URLs, handed out as the detail page's MovieBean
     * (message 31 under load_datas); nothing when it cannot be had.
     */
    public void loadDetail(final Context context, final Handler handler, final VODMovie movie) {
        queue.submit(() -> {
            try {
                String json = OKHttpUtils.getIns().get(HostUtil.Ins().getCurVodHost() + "vod/detail?id=" + movie.getMid());
                DbManager db = DbManager.getInstance();
                db.vodDb.session.getVODMovieUrlDao().queryBuilder().where(VODMovieUrlDao.Properties.Mid.eq(movie.getMid()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                new MovieDetailParser().parseDetail(context, movie, json);
                VODMovieDetail detail = db.vodDb.session.getVODMovieDetailDao().load((long) movie.getMid());
                if (detail == null) return;
                List<VODMovieUrl> urls = db.vodDb.session.getVODMovieUrlDao().queryBuilder()
                        .where(VODMovieUrlDao.Properties.Mid.eq(movie.getMid())).orderAsc(VODMovieUrlDao.Properties.UrlIndex).list();
                JsonObject detailJson = JsonHelper.getJsonObject(JsonHelper.getJsonObject(JsonParser.parseString(json).getAsJsonObject(), "data"), "detail");
                MovieBean bean = new MovieBean();
                bean.setId((long) movie.getMid());
                bean.setName(detail.getTitle());
                bean.setTitle(detail.getTitle());
                bean.setImg(detail.getImgUrl());
                bean.setUrl(urls.isEmpty() ? null : urls.get(0).getUrl());
                bean.setLanguage(detail.getLanguage());
                bean.setYear(detail.getYear());
                bean.setArea(detail.getArea());
                bean.setLength(JsonHelper.getInt(detailJson, "long", 0));
                bean.setDirector(detail.getDirector());
                bean.setActor(detail.getActor());
                bean.setContent(detail.getContent());
                Bundle data = new Bundle();
                data.putParcelable(context.getString(R.string.load_datas), bean);
                send(handler, data, 31);
            } catch (Exception e) {
                MLog.d(TAG, "loadDetail " + e);
            }
        });
    }

    /** Home's featured movies: the first page of a kind, as message 30. */
    public static final class LoadTask implements Runnable {
        private final Runnable load;

        public LoadTask(final Context context, final VODKind kind, final Handler handler) {
            load = getInstance().queue.wrap(() -> {
                if (kind != null) {
                    getInstance().showKindPage(context, handler, kind, 0, true);
                }
            });
        }

        @Override
        public void run() {
            load.run();
        }
    }

    private ArrayList<VODKind> queryKinds(Context context, boolean force) {
        DbManager db = DbManager.getInstance();
        ArrayList<VODKind> kinds = db.queryVodSubKind(0);
        if (force || kinds.isEmpty()) {
            try {
                String json = OKHttpUtils.getIns().get(HostUtil.Ins().getCurVodHost() + "vod/category");
                db.vodDb.session.getVODKindDao().queryBuilder().where(VODKindDao.Properties.Pid.ge(0))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                new KindParser().parseKinds(context, json);
                kinds = db.queryVodSubKind(0);
            } catch (Exception e) {
                MLog.d(TAG, "loadKinds " + e);
            }
        }
        kindList = kinds;
        return kinds;
    }

    /**
     * Movies come from the server 96 at a time and are stored under the kind's kid; pages of eight
     * are read from the database. A first page fetches afresh; later pages fetch only what is not
     * stored yet.
     */
    private void showKindPage(Context context, Handler handler, VODKind kind, int page, boolean first) {
        VODMovieDao dao = DbManager.getInstance().vodDb.session.getVODMovieDao();
        MovieListParser parser = new MovieListParser();
        try {
            if (first) {
                String json = OKHttpUtils.getIns().get(listUrl(kind, 1));
                dao.queryBuilder().where(VODMovieDao.Properties.Kid.eq(kind.getKid())).buildDelete().executeDeleteWithoutDetachingEntities();
                parser.parseMovies(context, json, kind, true);
            }
            int wanted = Math.min(kind.getTotalMovieNum(), (page + 1) * PAGE_SIZE);
            while (storedCount(dao, kind) < wanted && kind.getCachePageIndex() < kind.getCachePageTotalNum()) {
                String json = OKHttpUtils.getIns().get(listUrl(kind, kind.getCachePageIndex() + 1));
                parser.parseMovies(context, json, kind, false);
                kind.setCachePageIndex(kind.getCachePageIndex() + 1);
            }
        } catch (Exception e) {
            MLog.d(TAG, "showKindPage " + e);
            if (first && kind.getPid() == -1) {
                // an earlier search's results are not this one's
                dao.queryBuilder().where(VODMovieDao.Properties.Kid.eq(kind.getKid())).buildDelete().executeDeleteWithoutDetachingEntities();
            }
            if (kind.getUiPageTotalNum() <= 0) {
                kind.setUiPageTotalNum(pageCount((int) storedCount(dao, kind)));
            }
        }
        ArrayList<VODMovie> movies = new ArrayList<>(DbManager.getInstance().queryVodMovies(kind.getKid(), page));
        kind.setUiPageIndex(page);
        movieList = movies;
        sendPage(context, handler, kind, movies, page, kind.getUiPageTotalNum());
    }

    private long storedCount(VODMovieDao dao, VODKind kind) {
        return dao.queryBuilder().where(VODMovieDao.Properties.Kid.eq(kind.getKid())).count();
    }

    private String listUrl(VODKind kind, int cachePage) {
        int mode;
        String key;
        synchronized (this) {
            boolean searched = kind == searchKind;
            mode = searched ? searchMode : 0;
            key = searched ? searchKey : "";
        }
        Uri.Builder url = Uri.parse(HostUtil.Ins().getCurVodHost() + "vod/list").buildUpon();
        if (kind.getPid() == -1) {
            if (TextUtils.isEmpty(key)) key = kind.getName();
        } else if (kind.getPid() == -4) {
            url.appendQueryParameter(kind.getKid() == -2 ? "area" : "language", kind.getName());
        } else {
            url.appendQueryParameter("kid", String.valueOf(kind.getKid()));
        }
        if (!TextUtils.isEmpty(key)) {
            url.appendQueryParameter(mode == 2 ? "name" : "letter", key);
        }
        url.appendQueryParameter("page", String.valueOf(cachePage));
        url.appendQueryParameter("size", String.valueOf(CACHE_PAGE_SIZE));
        return url.build().toString();
    }

    private static int pageCount(int total) {
        return (total + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** Message 30: the movies, the kind's name and "page/pages". */
    private void sendPage(Context context, Handler handler, VODKind kind, ArrayList<? extends Parcelable> movies, int page, int pageCount) {
        Bundle data = new Bundle();
        data.putParcelableArrayList(context.getString(R.string.load_datas), new ArrayList<Parcelable>(movies));
        data.putString(context.getString(R.string.kind_info_key), kind.getName());
        data.putString(context.getString(R.string.page_info_key), (pageCount == 0 ? 0 : page + 1) + "/" + pageCount);
        send(handler, data, 30);
    }

    private void send(Handler handler, Bundle data, int what) {
        queue.send(handler, data, what);
    }
}
