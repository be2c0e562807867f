/*
 * Loads catch-up data off the main thread and hands it back on it. loadChannels fetches the
 * guide's channels and dates into the public fields, then a LiveHelper notifier tells its
 * listeners the load is over. loadEpg fetches one channel's programmes for a date and passes them
 * to each registered listener. Both share one single-thread executor, so requests run one at a
 * time in call order. Any exception stops parsing and is logged, and whatever was parsed, often
 * nothing, is still delivered.
 */
package com.exact.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.vallarex.live.Chal;
import com.vallarex.playback.ChalDate;
import com.vallarex.playback.EpgObj;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.OnEpgListener;
import json.JsonHelper;

/**
 * Catch-up: the channels with a programme guide and the dates it covers (loadChannels, then the
 * account's act listeners hear onGetDataOver), and a channel's programmes on a date (loadEpg, to
 * the EPG listeners). Both come from the data host; what cannot be had arrives empty.
 */
public class EpgHelper {
    private static final String TAG = "EpgHelper";

    /**
     * Replaced whole on the main thread after each load, never changed in place.
     */
    public List<Chal> channels = new ArrayList<>();
    public SparseArray<ChalDate> dates = new SparseArray<>();

    private final List<OnEpgListener> epgListeners = new ArrayList<>();
    /**
     * One worker thread, so a slow request holds up every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addOnEpgListener(OnEpgListener listener) {
        // Null and repeat registrations are ignored, so each listener hears a load once.
        if (listener != null && !epgListeners.contains(listener)) epgListeners.add(listener);
    }

    public void loadChannels(Context context) {
        executor.execute(() -> {
            List<Chal> chals = new ArrayList<>();
            SparseArray<ChalDate> days = new SparseArray<>();
            try {
                JsonObject data = data(OKHttpUtils.getIns().get(HostUtil.Ins().getCurDataHost() + "epg/channels"));
                JsonArray list = JsonHelper.getJsonArray(data, "channels");
                // The null check in the loop condition makes a reply without the array give an
                // empty list instead of throwing.
                for (int i = 0; list != null && i < list.size(); i++) {
                    JsonObject item = list.get(i).getAsJsonObject();
                    chals.add(new Chal(JsonHelper.getString(item, "name"), JsonHelper.getString(item, "url"), JsonHelper.getString(item, "channelId")));
                }
                JsonArray dateList = JsonHelper.getJsonArray(data, "dates");
                for (int i = 0; dateList != null && i < dateList.size(); i++) {
                    ChalDate date = new ChalDate();
                    date.setDate(dateList.get(i).getAsString());
                    // Dates are keyed by position: a reply of three dates gives keys 0, 1 and 2.
                    days.put(i, date);
                }
            } catch (Exception e) {
                MLog.d(TAG, "loadChannels " + e);
            }
            // Publishing on the main thread keeps main-thread readers from seeing half-built
            // collections.
            mainHandler.post(() -> {
                channels = chals;
                dates = days;
            });
            // This posts to the same main looper after the post above, so listeners run once the
            // fields are replaced, even after a failure.
            LiveHelper.notifyDataOver();
        });
    }

    public void loadEpg(Context context, String channelId, String date) {
        executor.execute(() -> {
            SparseArray<EpgObj> epgs = new SparseArray<>();
            try {
                // Uri.Builder encodes the channel id and date as query values.
                String url = Uri.parse(HostUtil.Ins().getCurDataHost() + "epg/list").buildUpon()
                        .appendQueryParameter("channelId", channelId).appendQueryParameter("date", date).build().toString();
                JsonArray list = JsonHelper.getJsonArray(data(OKHttpUtils.getIns().get(url)), "list");
                for (int i = 0; list != null && i < list.size(); i++) {
                    JsonObject item = list.get(i).getAsJsonObject();
                    EpgObj epg = new EpgObj();
                    epg.setName(JsonHelper.getString(item, "name"));
                    epg.setPlayTimestamp(JsonHelper.getString(item, "playTimestamp"));
                    epg.setEndTimestamp(JsonHelper.getString(item, "endTimestamp"));
                    epgs.put(i, epg);
                }
            } catch (Exception e) {
                MLog.d(TAG, "loadEpg " + e);
            }
            mainHandler.post(() -> {
                // Iterates a copy, so a listener that registers another during the callback does
                // not break the loop.
                for (OnEpgListener listener : new ArrayList<>(epgListeners)) {
                    listener.onEpgLoaded(epgs);
                }
            });
        });
    }

    private static JsonObject data(String json) {
        return JsonHelper.getJsonObject(JsonParser.parseString(json).getAsJsonObject(), "data");
    }
}
