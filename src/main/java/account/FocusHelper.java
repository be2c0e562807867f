package account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.android.blast.tv.ex.R;
import com.h3vod.data.db.DaoSession;
import com.h3vod.data.db.LiveChalDataDao;
import com.h3vod.data.db.VODMovieDao;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;
import com.models.vod.datas.VODMovie;
import com.rendara.interfaces.OnSpeedListener;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;
import com.vallarex.MAPP;
import com.vallarex.live.LiveChalData;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.query.WhereCondition;

import app.db.DbManager;
import app.helpers.ViewUtils;
import linkcore.BaseActer;

/**
 * The app's side of the account (linkcore.BaseActer): starting and refreshing the login, its cache,
 * the request headers, the act and speed listeners; and the jobs the screens hand it: the home
 * screen's row of installed apps (message 62), YouTube pages resolved to a playable stream
 * (message 35), pages of voice search results (message 90) and a chosen result (message 88), view
 * focus, and background work.
 */
public final class FocusHelper extends BaseActer {
    private static final String TAG = "FocusHelper";
    private static final Pattern HLS_URL = Pattern.compile("\"hlsManifestUrl\":\"(.+?)\"");

    public static FocusHelper instance;

    /** The voice result click being handled. */
    public Future<?> voiceTask;

    private Context context;
    private Handler handler;
    private Handler homeHandler;
    private final ArrayList<OnSpeedListener> speedListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean popupShown;
    private long lastRxBytes;
    private final Runnable speedTask = new Runnable() {
        @Override
        public void run() {
            long rx = TrafficStats.getTotalRxBytes();
            String speed = Math.max(0L, rx - lastRxBytes) / 1024L + "KB/s";
            lastRxBytes = rx;
            for (OnSpeedListener listener : new ArrayList<>(speedListeners)) {
                listener.onSpeed(speed);
            }
            mainHandler.postDelayed(this, 1000L);
        }
    };

    public static synchronized FocusHelper getInstance() {
        if (instance == null) {
            instance = new FocusHelper();
        }
        return instance;
    }

    /** The context the account works in and the handler of the screen that started it. */
    public void init(Context ctx, Handler handler) {
        context = ctx.getApplicationContext();
        this.handler = handler;
    }

    public void start() {
        if (running != null) {
            running.set(true);
        }
    }

    /** Logs in; the outcome reaches the act listeners. */
    public void load() {
        login();
    }

    /** Logs in again, after dropping the cached answers when forced (a payment went through). */
    public void refresh(Context ctx, boolean force) {
        if (force) {
            clearCache(true);
        }
        init(ctx, handler);
        load();
    }

    /** Starts the account over. */
    public void launch(Context ctx, boolean force) {
        start();
        refresh(ctx, force);
    }

    /** Deletes the cached login answer, and with all the heartbeat answer and every other cached file. */
    public void clearCache(boolean all) {
        if (context != null && usrInfo != null) {
            Utils.deleteFilePath(usrInfo.getCacheLoginPath(context));
            if (all) {
                Utils.deleteFilePath(usrInfo.getCacheHeartPath(context));
            }
        }
        if (all && cacheList != null) {
            for (String path : cacheList) {
                new File(path).delete();
            }
            cacheList.clear();
        }
    }

    /** Cancels every request in flight. */
    public void stopAll() {
        if (loginFuture != null) {
            loginFuture.cancel(true);
        }
        if (heartFuture != null) {
            heartFuture.cancel(true);
        }
        if (taskFutures != null) {
            for (Future<LinkTask> future : taskFutures.values()) {
                future.cancel(true);
            }
        }
        mainHandler.removeCallbacks(speedTask);
    }

    /** A login is running. */
    public boolean isActive() {
        return loginFuture != null && !loginFuture.isDone();
    }

    /** The request headers: the user's token; none while not logged in. */
    public Map<String, String> getHeaders(Context ctx, boolean forPlay) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        if (isLogined()) {
            headers.put(ctx.getString(R.string.http_headers_usertoken), usrInfo.getUsrTOKEN());
        }
        return headers;
    }

    public void addActListener(OnSimpleActListener listener) {
        if (actListeners != null && listener != null && !actListeners.contains(listener)) {
            actListeners.add(listener);
        }
    }

    public void delActListener(OnSimpleActListener listener) {
        if (actListeners != null) {
            actListeners.remove(listener);
        }
    }

    public void addSpeedListener(OnSpeedListener listener) {
        if (listener != null && !speedListeners.contains(listener)) {
            speedListeners.add(listener);
        }
    }

    public void delSpeedListener(OnSpeedListener listener) {
        speedListeners.remove(listener);
    }

    /** A loading popup is on screen: the speed listeners hear the download speed each second. */
    public void onPopupShow() {
        if (!popupShown) {
            popupShown = true;
            lastRxBytes = TrafficStats.getTotalRxBytes();
            mainHandler.postDelayed(speedTask, 1000L);
        }
    }

    public void onPopupHide() {
        popupShown = false;
        mainHandler.removeCallbacks(speedTask);
    }

    /** Home's handler, which hears message 62 when the app row is stored; the row is loaded now. */
    public void registerHandler(Handler handler) {
        homeHandler = handler;
        refreshApps(null);
    }

    /** Stores the launchable installed apps, other than this one, as the MAPP rows; then message 62 to Home. */
    public void refreshApps(Handler handler) {
        final Context ctx = context != null ? context : com.utils.AppMain.ctx();
        execute(() -> {
            PackageManager pm = ctx.getPackageManager();
            ArrayList<MAPP> apps = new ArrayList<>();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
                String pkg = info.activityInfo.packageName;
                if (!pkg.equals(ctx.getPackageName())) {
                    MAPP app = new MAPP();
                    app.setPackageName(pkg);
                    app.setName(String.valueOf(info.loadLabel(pm)));
                    apps.add(app);
                }
            }
            DaoSession session = DbManager.getInstance().vodDb.session;
            session.getMAPPDao().deleteAll();
            session.getMAPPDao().insertInTx(apps);
            Utils.sendMsg(homeHandler, 62);
        });
    }

    public Future<?> execute(Runnable task) {
        return executor.submit(task);
    }

    /** Finds the stream of a YouTube page and sends it to the handler as message 35; nothing if it has none. */
    public void parseYoutubeUrl(final String url, final Handler handler) {
        execute(() -> {
            try {
                Matcher matcher = HLS_URL.matcher(OKHttpUtils.getIns().get(url));
                if (matcher.find()) {
                    Utils.sendMsg(handler, matcher.group(1).replace("\\/", "/").replace("\\u0026", "&"), 35);
                }
            } catch (Exception e) {
                MLog.d(TAG, "parseYoutubeUrl " + e);
            }
        });
    }

    /**
     * A page of voice search results (the parser's page index and page size) as message 90: live
     * channels for a query on "LIVE", otherwise the movies that the parser's condition selects, their
     * images as paths on the data host; with the title data when given.
     */
    public void loadVoicePage(final Handler handler, final MeanParser parser, final TitleData titleData) {
        execute(() -> {
            int limit = Math.max(parser.getDbLimit(), 1);
            int offset = Math.max(parser.getPageIndex(), 0) * limit;
            DaoSession session = DbManager.getInstance().vodDb.session;
            ArrayList<TitleData> page = new ArrayList<>();
            if (parser.getQueryDBCon() != null && parser.getQueryDBCon().startsWith("LIVE")) {
                for (LiveChalData chal : session.getLiveChalDataDao().queryBuilder().where(LiveChalDataDao.Properties.IsCR.eq(false))
                        .orderAsc(LiveChalDataDao.Properties.Id).limit(limit).offset(offset).list()) {
                    page.add(titleData(chal.getId().intValue(), chal.getName(), null));
                }
            } else {
                String host = HostUtil.Ins().getCurDataHost();
                for (VODMovie movie : session.getVODMovieDao().queryBuilder().where(new WhereCondition.StringCondition(parser.getQueryDBCon()))
                        .orderAsc(VODMovieDao.Properties.Id).limit(limit).offset(offset).list()) {
                    String img = movie.getImg();
                    page.add(titleData(movie.getMid(), movie.getTitle(), img != null && img.startsWith(host) ? img.substring(host.length()) : img));
                }
            }
            Context res = com.utils.AppMain.ctx();
            Bundle data = new Bundle();
            data.putParcelableArrayList(res.getString(R.string.speech_final_page_result), page);
            data.putParcelable(res.getString(R.string.speech_mean_parser), parser);
            if (titleData != null) {
                data.putParcelable(res.getString(R.string.speech_oth_app_submit_titledata), titleData);
            }
            Utils.sendMsg(handler, data, 90);
        });
    }

    private static TitleData titleData(int mid, String name, String img) {
        TitleData data = new TitleData();
        data.setMid(mid);
        data.setSrcText(name);
        data.setShowName(name);
        data.setImg(img);
        return data;
    }

    /** A chosen voice result goes to the activity as message 88, to be opened as its parser says. */
    public static final class ItemClickTask implements Runnable {
        private final Handler parent;
        private final MeanParser parser;
        private final TitleData data;

        public ItemClickTask(Handler parent, MeanParser parser, TitleData data) {
            this.parent = parent;
            this.parser = parser;
            this.data = data;
        }

        @Override
        public void run() {
            Context res = com.utils.AppMain.ctx();
            Bundle bundle = new Bundle();
            bundle.putParcelable(res.getString(R.string.speech_mean_parser), parser);
            bundle.putParcelable(res.getString(R.string.speech_oth_app_submit_titledata), data);
            Utils.sendMsg(parent, bundle, 88);
        }
    }

    /** The focus of a view: focusable or not, and taking the focus when both flags are set. */
    public void setViewFocus(View view, boolean focused, boolean request) {
        ViewUtils.setFocusState(view, focused, request);
    }

    /** Focus moves from one panel to another: the first lets none of its children take it, the second does. */
    public void linkFocus(View from, View to) {
        if (from instanceof ViewGroup) {
            ((ViewGroup) from).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        if (to instanceof ViewGroup) {
            ((ViewGroup) to).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }
}
