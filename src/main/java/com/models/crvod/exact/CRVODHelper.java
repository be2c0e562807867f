package com.models.crvod.exact;

import android.content.Context;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.android.blast.tv.ex.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.KindBean;
import com.models.vod.datas.MovieBean;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

import app.db.DbManager;
import json.JsonHelper;
import loader.LoadQueue;
import loader.MovieLoader;

/**
 * The adult VOD: its kinds and movies from the VOD host, answered on the caller's Handler as
 * message 28 (an ArrayList of KindBean) and 30 (a page of eight MovieBean with kind and page text).
 * The movies are also kept in the database (othDb), where the screen counts its pages and finds
 * the favourites. It also measures the download speed for the player (message 37).
 */
public final class CRVODHelper {
    private static final String TAG = "CRVODHelper";
    private static final int PAGE_SIZE = 8;

    private static CRVODHelper ins;

    private final LoadQueue queue = new LoadQueue();

    private Handler speedHandler;
    private Runnable speedTask;

    private CRVODHelper() {
    }

    public static synchronized CRVODHelper getInstance() {
        if (ins == null) {
            ins = new CRVODHelper();
        }
        return ins;
    }

    /** After login: the adult catalogue is stored, and the VOD kinds go to the handler as message 28. */
    public void loadData(final Context context, final Handler handler, final boolean force) {
        queue.submit(() -> syncMovies(force));
        MovieLoader.getInstance().loadKinds(context, handler, force);
    }

    /** The kinds, message 28; the catalogue is stored first when forced or not yet there. */
    public void loadKinds(final Context context, final Handler handler, final boolean force) {
        queue.submit(() -> {
            ArrayList<KindBean> kinds = new ArrayList<>();
            try {
                JsonArray list = JsonHelper.getJsonArray(data(get("crvod/kinds")), "list");
                for (int i = 0; list != null && i < list.size(); i++) {
                    kinds.add(new Gson().fromJson(list.get(i), KindBean.class));
                }
                syncMovies(force);
            } catch (Exception e) {
                MLog.d(TAG, "loadKinds " + e);
            }
            Bundle data = new Bundle();
            data.putParcelableArrayList(context.getString(R.string.load_datas), kinds);
            queue.send(handler, data, 28);
        });
    }

    /**
     * A page of a kind's movies, message 30. The search kind (id -1) finds its name among the
     * titles' initials in mode 1 (the on-screen letters) and among the titles in mode 2.
     */
    public void loadKindVods(final Context context, final Handler handler, final KindBean kind, final int page, final int mode) {
        if (kind == null) return;
        queue.submit(() -> {
            ArrayList<MovieBean> movies = new ArrayList<>();
            int total = 0;
            try {
                Uri.Builder path = Uri.parse("crvod/movies").buildUpon();
                if (kind.getId() == -1L) {
                    path.appendQueryParameter(mode == 1 ? "letter" : "name", kind.getName());
                } else {
                    path.appendQueryParameter("cid", String.valueOf(kind.getId()));
                }
                path.appendQueryParameter("page", String.valueOf(page + 1));
                path.appendQueryParameter("size", String.valueOf(PAGE_SIZE));
                JsonObject data = data(get(path.build().toString()));
                total = JsonHelper.getInt(data, "totalCount", 0);
                movies = parseMovies(data);
                DbManager.getInstance().othDb.session.getMovieBeanDao().insertOrReplaceInTx(movies);
            } catch (Exception e) {
                MLog.d(TAG, "loadKindVods " + e);
            }
            sendPage(context, handler, kind.getName(), movies, page, total);
        });
    }

    /** A page of the favourites, from the database: message 30. */
    public void loadFavVods(final Context context, final Handler handler, final int page) {
        queue.submit(() -> {
            DbManager db = DbManager.getInstance();
            ArrayList<MovieBean> movies = new ArrayList<>();
            for (FavHisBean fav : db.queryFavPage(page)) {
                MovieBean movie = db.queryMovieById(fav.getId());
                if (movie != null) movies.add(movie);
            }
            sendPage(context, handler, context.getString(R.string.fav_jl), movies, page, db.countFav());
        });
    }

    /** Stops the load in progress; it hands nothing out. */
    public void stopLoading() {
        queue.stop();
    }

    /** Drops the loads still waiting. */
    public void clearPending() {
        queue.clear();
    }

    /** Every second the bytes received since the last tick, as text like "512KB/s": message 37. */
    public synchronized void startSpeedMonitor(final Handler handler) {
        stopSpeedMonitor();
        speedHandler = handler;
        speedTask = new Runnable() {
            long lastBytes = TrafficStats.getTotalRxBytes();
            long lastTime = SystemClock.elapsedRealtime();

            @Override
            public void run() {
                long bytes = TrafficStats.getTotalRxBytes();
                long time = SystemClock.elapsedRealtime();
                long perSecond = time > lastTime && bytes >= lastBytes ? (bytes - lastBytes) * 1000L / (time - lastTime) : 0L;
                lastBytes = bytes;
                lastTime = time;
                Utils.sendMsg(handler, speedText(perSecond), 37);
                handler.postDelayed(this, 1000L);
            }
        };
        handler.postDelayed(speedTask, 1000L);
    }

    public synchronized void stopSpeedMonitor() {
        if (speedHandler != null) {
            speedHandler.removeCallbacks(speedTask);
        }
        speedHandler = null;
        speedTask = null;
    }

    public void stop() {
        stopSpeedMonitor();
        clearPending();
        stopLoading();
    }

    public void release() {
        stop();
        queue.shutdown();
        synchronized (CRVODHelper.class) {
            if (ins == this) ins = null;
        }
    }

    static String speedText(long bytesPerSecond) {
        if (bytesPerSecond < 1024L * 1024L) {
            return bytesPerSecond / 1024L + "KB/s";
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
    }

    /** The whole catalogue into the database, so pages and searches can be counted there. */
    private void syncMovies(boolean force) {
        DbManager db = DbManager.getInstance();
        if (!force && db.othDb.session.getMovieBeanDao().count() > 0) return;
        try {
            db.othDb.session.getMovieBeanDao().insertOrReplaceInTx(parseMovies(data(get("crvod/movies?size=0"))));
            db.othDb.session.getMovieBeanDao().detachAll();
        } catch (Exception e) {
            MLog.d(TAG, "syncMovies " + e);
        }
    }

    private static ArrayList<MovieBean> parseMovies(JsonObject data) {
        ArrayList<MovieBean> movies = new ArrayList<>();
        JsonArray list = JsonHelper.getJsonArray(data, "list");
        for (int i = 0; list != null && i < list.size(); i++) {
            movies.add(new Gson().fromJson(list.get(i), MovieBean.class));
        }
        return movies;
    }

    private static String get(String path) throws Exception {
        return OKHttpUtils.getIns().get(HostUtil.Ins().getCurVodHost() + path);
    }

    private static JsonObject data(String json) {
        return JsonHelper.getJsonObject(JsonParser.parseString(json).getAsJsonObject(), "data");
    }

    private void sendPage(Context context, Handler handler, String kindName, ArrayList<MovieBean> movies, int page, int total) {
        int pages = (total + PAGE_SIZE - 1) / PAGE_SIZE;
        Bundle data = new Bundle();
        data.putParcelableArrayList(context.getString(R.string.load_datas), movies);
        data.putString(context.getString(R.string.kind_info_key), kindName);
        data.putString(context.getString(R.string.page_info_key), (pages == 0 ? 0 : page + 1) + "/" + pages);
        queue.send(handler, data, 30);
    }

}
