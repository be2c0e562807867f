package com.exact.helpers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.blast.tv.ex.R;
import com.h3vod.data.db.LiveChalDataDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmeria.datas.MeanParser;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;
import com.utils.AppMain;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import account.FocusHelper;
import app.db.DbManager;
import json.JsonHelper;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The live channels: fetched from the data host into the database (replacing the stored ones of
 * both screens, so DbManager.getLiveKinds() gives the kinds of the screen that loaded last),
 * then the account's act listeners hear onGetDataOver. Channels are numbered 1..N in the server's
 * order, which is the order getAllChals() gives. A kind's channels go to the caller as message 64,
 * a channel found by voice as message 9.
 */
public class LiveHelper {
    private static final String TAG = "LiveHelper";
    /** CR channels are numbered from here, clear of the normal channels' 1..N. */
    private static final long CR_FIRST_ID = 1000001L;

    private final boolean cr;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public LiveHelper() {
        this(false);
    }

    LiveHelper(boolean cr) {
        this.cr = cr;
    }

    public void loadLiveData() {
        executor.execute(() -> {
            try {
                String json = OKHttpUtils.getIns().get(HostUtil.Ins().getCurDataHost() + "live/channels?cr=" + (cr ? 1 : 0));
                JsonArray list = JsonHelper.getJsonArray(JsonHelper.getJsonObject(JsonParser.parseString(json).getAsJsonObject(), "data"), "list");
                ArrayList<LiveChalData> channels = new ArrayList<>();
                long id = cr ? CR_FIRST_ID : 1L;
                for (int i = 0; list != null && i < list.size(); i++) {
                    JsonObject item = list.get(i).getAsJsonObject();
                    channels.add(new LiveChalData(id++, JsonHelper.getString(item, "name"), JsonHelper.getString(item, "url"),
                            JsonHelper.getString(item, "kind"), cr));
                }
                LiveChalDataDao dao = DbManager.getInstance().vodDb.session.getLiveChalDataDao();
                dao.getSession().runInTx(() -> {
                    dao.deleteAll();
                    dao.insertInTx(channels);
                });
                dao.detachAll();
            } catch (Exception e) {
                MLog.d(TAG, "loadLiveData " + e);
            }
            notifyDataOver();
        });
    }

    public boolean hasLiveData() {
        return channelQuery(null).count() > 0;
    }

    /** The kind's channels (all of them for no kind) as message 64 under load_datas. */
    public void loadChannels(final Handler handler, final LiveKindBean kind) {
        executor.execute(() -> {
            Bundle data = new Bundle();
            data.putParcelableArrayList(AppMain.res().getString(R.string.load_datas), new ArrayList<>(channelQuery(kind).list()));
            Utils.sendMsg(handler, data, 64);
        });
    }

    /** The channel the voice asked for, by its number (the parser's item index): message 9. */
    public void searchByVoice(final Handler handler, final MeanParser parser, Object unused) {
        executor.execute(() -> {
            Bundle data = new Bundle();
            List<LiveChalData> found = channelQuery(null).where(LiveChalDataDao.Properties.Id.eq(parser.getItemIndex())).list();
            if (!found.isEmpty()) {
                data.putParcelable(AppMain.res().getString(R.string.load_datas), found.get(0));
            }
            Utils.sendMsg(handler, data, 9);
        });
    }

    public void release() {
        executor.shutdownNow();
    }

    private QueryBuilder<LiveChalData> channelQuery(LiveKindBean kind) {
        QueryBuilder<LiveChalData> builder = DbManager.getInstance().vodDb.session.getLiveChalDataDao().queryBuilder()
                .where(LiveChalDataDao.Properties.IsCR.eq(cr));
        if (kind != null) {
            builder.where(LiveChalDataDao.Properties.Kind.eq(kind.getName()));
        }
        return builder.orderAsc(LiveChalDataDao.Properties.Id);
    }

    /** Tells the account's act listeners, on the main thread, that a load is over. */
    static void notifyDataOver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<?> listeners = FocusHelper.getInstance().actListeners;
            if (listeners == null) return;
            for (Object listener : new ArrayList<>(listeners)) {
                ((OnSimpleActListener) listener).onGetDataOver();
            }
        });
    }
}
