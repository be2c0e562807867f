/*
 * Sets up a date list on create, registers a listener with FocusHelper and then starts the EPG
 * channel load. When the load ends, the listener posts a DeferredPlayerTask onto a handler bound
 * to the main looper, passing it the handler, the helper's dates and 4. Because of that handler,
 * the task runs on the UI thread whichever thread reported the end. The handler holds a reference
 * to the screen, and two static getters hand out its loading view and date adapter. On destroy the
 * listener is removed and the handler's reference is cleared.
 */
package com.renbevia.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.exact.helpers.EpgHelper;
import com.renbevia.BaseActivity;
import com.rendara.listeners.OnSimpleActListener;

import account.FocusHelper;
import app.live.ui.DateAdapter;
import app.movie.DeferredPlayerTask;

/**
 * The playback screen that the voice jump to playback opens: it loads the catch-up dates and,
 * through DeferredPlayerTask, hides its loading view and shows them.
 */
public class PlaybackAct extends BaseActivity {
    private View loadingView;
    private DateAdapter dateAdapter;
    private final EpgHelper epgHelper = new EpgHelper();
    private final UiHandler uiHandler = new UiHandler(this);
    private final OnSimpleActListener dataListener = new OnSimpleActListener() {
        @Override
        public void onGetDataOver() {
            uiHandler.post(new DeferredPlayerTask(uiHandler, epgHelper.dates, 4));
        }
    };

    public static final class UiHandler extends Handler {
        /**
         * Set to null in onDestroyInternal, so after destroy it no longer points at the screen.
         */
        public PlaybackAct act;

        public UiHandler(PlaybackAct act) {
            super(Looper.getMainLooper());
            this.act = act;
        }
    }

    public static View getLoadingView(PlaybackAct act) {
        return act.loadingView;
    }

    public static DateAdapter getDateAdapter(PlaybackAct act) {
        return act.dateAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_act);
        loadingView = findViewById(R.id.playback_loading_v);
        RecyclerView dateList = findViewById(R.id.playback_date_list);
        dateList.setLayoutManager(new LinearLayoutManager(this));
        dateAdapter = new DateAdapter();
        dateList.setAdapter(dateAdapter);
        // Registered before the load starts, so an end-of-load callback cannot arrive before the
        // listener is in place.
        FocusHelper.getInstance().addActListener(dataListener);
        epgHelper.loadChannels(this);
    }

    @Override
    public void onDestroyInternal() {
        FocusHelper.getInstance().delActListener(dataListener);
        uiHandler.act = null;
    }
}
