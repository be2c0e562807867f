/*
 * Shows a catch-up screen: the user picks a channel, then a day, then a programme, and that
 * programme plays as an HLS stream through ExoPlayer. The channel list and date row fill once the
 * account layer reports its data ready: onGetDataOver posts message 25 to the shared
 * MessageHandler, which then calls loadEpgForDate. loadEpgForDate asks EpgHelper for the schedule
 * of the current channel and day, and EpgListener hands the result back on the UI thread. D-pad
 * keys go through KeyListener and the date row's ItemSelectListener, which move focus between the
 * pay button, channel list, date row and programme list and shift the selected day. playEpg builds
 * the request and prepares the player, while PlayerEventListener shows buffering and saves or
 * resets the resume point on errors.
 */
package app.movie;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.vallarex.EpgReloadAction;
import com.vallarex.live.DeferredAction;
import com.vallarex.live.Chal;
import com.vallarex.playback.ChalDate;
import com.vallarex.playback.EpgObj;
import com.exact.helpers.EpgHelper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.renbevia.MainActivity;
import com.utils.AppMain;
import com.widget.subtitle.widget.SubLangWindow;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.live.ui.LookBackChannelAdapter;
import app.live.ui.DateAdapter;
import app.live.ui.ProgramAdapter;
import app.base.fragment.BaseFragment;
import callback.ItemSelectCallback;
import callback.OnEpgListener;
import account.FocusHelper;
import tasks.EpgUpdateTask;
import org.greenrobot.eventbus.EventBus;
import app.helpers.ViewUtils;

/**
 * Most state lives in public fields so the static nested listeners, which hold only a fragment
 * reference, can reach it. The fragment is also the player view's focus listener and
 * PlaybackPreparer, and the root view's touch listener.
 */
public final class LookBackFragment extends BaseFragment implements PlaybackPreparer, View.OnFocusChangeListener, View.OnTouchListener {
    public ActListener actListener;
    public EventLogger analyticsListener;
    public LookBackChannelAdapter channelAdapter;
    public DateAdapter dateAdapter;
    public AtomicBoolean released;
    public TimeChangeReceiver timeReceiver;
    /**
     * Window index to resume in; -1 means no saved point, and playEpg seeks only when this differs
     * from -1.
     */
    public int resumeWindow;
    /**
     * Content position in milliseconds, which saveResumePosition keeps at 0 or above; C.TIME_UNSET
     * when no point is saved.
     */
    public long resumePosition;
    /**
     * Set on any player error and cleared at the end of playEpg; while it is set, each position
     * discontinuity saves the resume point again.
     */
    public boolean needsResume;
    public DefaultTrackSelector trackSelector;
    /**
     * Last track groups seen by onTracksChanged, compared by reference so repeated calls with the
     * same instance do nothing; reset to null whenever initPlayer builds a player.
     */
    public TrackGroupArray currentFormat;
    public FrameLayout listFrame;
    public ListView channelList;
    public RecyclerView dateList;
    public ListView programList;
    public LinearLayout lookBackLayout;
    public ProgressBar loadingBar;
    public PlayerView playerView;
    public TextView sidebarName;
    public MainActivity mainActivity;
    public SimpleExoPlayer player;
    public EpgHelper epgHelper;
    public TextView timeText;
    public SubLangWindow subLangWindow;
    public ItemSelectListener sidebarListener;
    public ClickListener clickListener;
    public FocusListener focusListener;
    public KeyListener keyListener;
    /**
     * The day the user is moving to. The key handlers set it to the date adapter's curIndex minus
     * or plus one before checking bounds, so it can briefly hold -1 or count.
     */
    public int selectedDay = 0;
    public ProgramAdapter programAdapter;
    public ImageView payButton;
    public DataSource.Factory dataSourceFactory;
    /**
     * Dropped whenever a new channel or date is chosen, and in onDestroyView.
     */
    public ProgramAdapter.PendingSelection pendingSelection;
    /**
     * The clock ticker is first posted in onStart and shows 12-hour time; for example, at 14:05
     * the formatter gives "02:05" and the calendar adds " PM".
     */
    public Runnable timeTicker = new Runnable() {
        @Override
        public final void run() {
            // Reschedules itself before formatting, giving one tick per minute. This continues
            // until the handler's callbacks are removed in onLeave or onDestroyView.
            LookBackFragment.mainHandler.postDelayed(LookBackFragment.this.timeTicker, 60000L);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
            Date date = new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            TextView textView = LookBackFragment.this.timeText;
            StringBuilder sb = new StringBuilder();
            sb.append(simpleDateFormat.format(date));
            // The "hh" pattern gives no marker of its own, so AM or PM comes from the calendar
            // field; for example, 00:30 shows as "12:30 AM".
            sb.append(calendar.get(Calendar.AM_PM) == Calendar.AM ? " AM" : " PM");
            textView.setText(sb.toString());
        }
    };
    public EpgListener epgListener;
    public static final String TAG = LookBackFragment.class.getSimpleName();
    /**
     * A single meter shared by every instance. It is passed to the data source factory and to each
     * player built in initPlayer, so bandwidth estimates carry over between players.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * Static so that ActListener and posted tasks reach it without a fragment. onCreate replaces
     * it, onDestroyView and onLeave empty its queue, and onRemoved sets it to null. Message 23
     * hides the loading bar and message 25 fills the channel and date lists.
     */
    public static MessageHandler mainHandler;
    /**
     * The signed-in user, set by refreshToken once the account has one; sent with catch-up requests.
     */
    public static String usrToken;
    /**
     * Always set together with usrToken; playEpg adds the uid and token parameters only when this
     * is non-null.
     */
    public static String usrId;

    /**
     * Static, with a back-reference cleared in onDestroyView, so late callbacks find fragment null and
     * do nothing.
     */
    public static final class ActListener extends OnSimpleActListener {
        public LookBackFragment fragment;

        public ActListener(LookBackFragment lookBackFragment) {
            this.fragment = lookBackFragment;
        }

        @Override
        public final void onAct(boolean z, String str) {
            MLog.d(LookBackFragment.TAG, "onSuccess");
            LookBackFragment lookBackFragment = this.fragment;
            if (lookBackFragment == null || lookBackFragment.epgHelper == null || lookBackFragment.channelAdapter == null || lookBackFragment.dateAdapter == null) {
                return;
            }
            LookBackFragment.refreshToken(lookBackFragment);
            LookBackFragment current = this.fragment;
            current.epgHelper.loadChannels(current.requireContext());
        }

        @Override
        public final void onGetDataOver() {
            MLog.d(LookBackFragment.TAG, "onGetDataOver");
            if (this.fragment != null) {
                Utils.sendMsg(LookBackFragment.mainHandler, 25);
            }
        }

        @Override
        public final void onToken() {
            LookBackFragment lookBackFragment = this.fragment;
            if (lookBackFragment == null) {
                return;
            }
            LookBackFragment.refreshToken(lookBackFragment);
        }
    }

    /**
     * Callbacks from the date row, registered on the DateAdapter. Because it is an inner class it
     * also reads views through LookBackFragment.this, but its own fragment field is what gates
     * each callback and what onDestroyView clears.
     */
    public final class ItemSelectListener implements ItemSelectCallback {
        public LookBackFragment fragment;

        public ItemSelectListener(LookBackFragment lookBackFragment) {
            this.fragment = lookBackFragment;
        }

        @Override
        public final void onDateSelected(int position) {
            if (this.fragment != null) {
                MLog.d(LookBackFragment.TAG, "onItemSelected position" + position);
                DateAdapter dateAdapter = this.fragment.dateAdapter;
                dateAdapter.curIndex = position;
                dateAdapter.markCurDate(position);
                this.fragment.loadEpgForDate(position);
                this.fragment.pendingSelection = null;
            }
        }

        @Override
        public final void onSidebarKey(int position, int keyCode) {
            if (this.fragment == null) {
                return;
            }
            // Runs for every key, before the switch chooses a direction.
            LookBackFragment.this.clearVideoSidebarFocus();
            LookBackFragment lookBackFragment = this.fragment;
            DateAdapter dateAdapter = lookBackFragment.dateAdapter;
            int curIndex = dateAdapter.curIndex;
            lookBackFragment.selectedDay = curIndex;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    ViewUtils.setFocusState(lookBackFragment.payButton, true, true);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (lookBackFragment.programList != null) {
                        // The item is read from the programme adapter at the date row's position.
                        // A null item posts a reload task on the date row instead of moving on.
                        EpgObj epgObj = (EpgObj) LookBackFragment.this.programAdapter.getItem(position);
                        MLog.d(LookBackFragment.TAG, "setOnItemClickListener=" + epgObj);
                        if (epgObj == null) {
                            LookBackFragment.this.dateList.post(new EpgReloadAction(this, position, 5));
                            return;
                        }
                        DateAdapter dateAdapter2 = this.fragment.dateAdapter;
                        dateAdapter2.curIndex = position;
                        dateAdapter2.markCurDate(position);
                        this.fragment.programList.post(new ListScrollTask(this, 2));
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With curIndex 0 this stores -1; the value is only stored here, not checked.
                    lookBackFragment.selectedDay = curIndex - 1;
                    // At the first date there is nothing further left, so the date mark stays and
                    // focus returns to the channel list.
                    if (position == 0) {
                        dateAdapter.markCurDate(curIndex);
                        ViewUtils.setFocusState(this.fragment.channelList, true, true);
                        this.fragment.channelList.post(new ListScrollTask(this, 0));
                        break;
                    }
                    // The bar stays up until the player reports READY or message 23 arrives.
                    LookBackFragment.this.loadingBar.setVisibility(View.VISIBLE);
                    this.fragment.dateAdapter.resumeCurDate();
                    this.fragment.dateList.post(new DeferredAction(this, 24));
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    LookBackFragment.this.loadingBar.setVisibility(View.VISIBLE);
                    LookBackFragment lookBackFragment2 = this.fragment;
                    DateAdapter dateAdapter3 = lookBackFragment2.dateAdapter;
                    // The assignment sits inside the test, so selectedDay is updated even when the
                    // bound fails.
                    if ((lookBackFragment2.selectedDay = dateAdapter3.curIndex + 1) < dateAdapter3.count) {
                        dateAdapter3.resumeCurDate();
                        this.fragment.dateList.post(new ListScrollTask(this, 1));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onDateClicked(View itemView, int position) {
            if (this.fragment != null) {
                MLog.d(LookBackFragment.TAG, "onItemClicked position" + position);
                itemView.setActivated(true);
                itemView.setSelected(true);
                this.fragment.dateAdapter.resumeCurDate();
                this.fragment.dateAdapter.markCurDate(position);
                LookBackFragment.this.loadingBar.setVisibility(View.VISIBLE);
                this.fragment.dateAdapter.curIndex = position;
                this.fragment.loadEpgForDate(position);
                this.fragment.pendingSelection = null;
            }
        }
    }

    /**
     * Attached once to each player built in initPlayer. As an inner class it updates the
     * fragment's fields directly.
     */
    public final class PlayerEventListener implements Player.EventListener {
        @Override
        public final void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
            LookBackFragment lookBackFragment = LookBackFragment.this;
            if (trackGroupArray != lookBackFragment.currentFormat) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = lookBackFragment.trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO);
                    mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO);
                }
                LookBackFragment.this.currentFormat = trackGroupArray;
            }
        }

        @Override
        public final void onPositionDiscontinuity(int reason) {
            LookBackFragment lookBackFragment = LookBackFragment.this;
            if (lookBackFragment.needsResume) {
                LookBackFragment.saveResumePosition(lookBackFragment);
            }
        }

        @Override
        public final void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_READY) {
                LookBackFragment.this.loadingBar.setVisibility(View.GONE);
            } else if (playbackState == Player.STATE_BUFFERING) {
                LookBackFragment.this.loadingBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onPlayerError(ExoPlaybackException playbackException) {
            // Set before branching, so onPositionDiscontinuity keeps saving the position until playEpg clears the flag
            // again.
            LookBackFragment.this.needsResume = true;
            // Falling behind the live window means the saved window no longer exists. initPlayer
            // builds a player only if none exists, so here it normally keeps the current one, and
            // the same channel and programme are requested again.
            if (LookBackFragment.isBehindLiveWindow(playbackException)) {
                LookBackFragment lookBackFragment = LookBackFragment.this;
                lookBackFragment.resumeWindow = -1;
                // Both resume fields go back to their unset values (-1 window, C.TIME_UNSET
                // position). playEpg then prepares the programme again from the default position
                // instead of seeking into a window the live stream no longer holds.
                lookBackFragment.resumePosition = C.TIME_UNSET;
                lookBackFragment.initPlayer();
                // Replays channelAdapter.curChal with programAdapter.playingEpg; playEpg clears
                // needsResume again at its end.
                lookBackFragment.playEpg(lookBackFragment.channelAdapter.curChal, lookBackFragment.programAdapter.playingEpg);
            } else {
                // Any other error only records where playback stopped; the player is not prepared
                // again here.
                LookBackFragment.saveResumePosition(LookBackFragment.this);
            }
        }
    }

    static {
        new SimpleDateFormat("HH:mm EEEE\nyyyy-M-d", Locale.ENGLISH);
    }

    /**
     * onAttach relies on this reference, because on first attach it runs before onCreateView
     * assigns requireActivity().
     */
    public LookBackFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    // True when a source error was caused by falling behind the live window.
    private static boolean isBehindLiveWindow(ExoPlaybackException playbackException) {
        if (playbackException.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Assertions.checkState(playbackException.type == ExoPlaybackException.TYPE_SOURCE);
        for (Throwable cause = (IOException) playbackException.getCause(); cause != null; cause = cause.getCause()) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a non-null player. A negative content position is stored as 0 because of the max with
     * 0L.
     */
    public static void saveResumePosition(LookBackFragment lookBackFragment) {
        lookBackFragment.resumeWindow = lookBackFragment.player.getCurrentWindowIndex();
        lookBackFragment.resumePosition = Math.max(0L, lookBackFragment.player.getContentPosition());
    }

    /**
     * Copies the values only when both are non-empty, so a half-filled account never overwrites an
     * earlier pair. The fragment argument is not read.
     */
    public static void refreshToken(LookBackFragment lookBackFragment) {
        UsrInfo Ins = UsrInfo.Ins();
        String usrID = Ins.getUsrID();
        String usrTOKEN = Ins.getUsrTOKEN();
        if (TextUtils.isEmpty(usrID) || TextUtils.isEmpty(usrTOKEN)) {
            return;
        }
        usrToken = usrTOKEN;
        usrId = usrID;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        toString();
        mainHandler = new MessageHandler(this);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is built once and reused. onDestroyView clears rootView and what goes with the
        // view (the activity link, the listeners), so the next call builds them afresh.
        if (this.rootView == null) {
            this.mainActivity = (MainActivity) requireActivity();
            this.actListener = new ActListener(this);
            this.sidebarListener = new ItemSelectListener(this);
            this.clickListener = new ClickListener(this);
            this.focusListener = new FocusListener(this);
            this.keyListener = new KeyListener(this);
            this.released = new AtomicBoolean(false);
            this.subLangWindow = new SubLangWindow(requireContext());
            this.rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_look_back, viewGroup, false);
            this.listFrame = (FrameLayout) this.rootView.findViewById(R.id.channel_list_v);
            this.lookBackLayout = (LinearLayout) this.rootView.findViewById(R.id.look_back_v);
            this.sidebarName = (TextView) this.rootView.findViewById(R.id.sidebar_name);
            this.payButton = (ImageView) this.rootView.findViewById(R.id.video_home_pay_btn);
            this.channelList = (ListView) this.rootView.findViewById(R.id.video_Look_back_channel_list);
            this.dateList = (RecyclerView) this.rootView.findViewById(R.id.look_back_date_list);
            this.programList = (ListView) this.rootView.findViewById(R.id.look_back_data_list);
            this.loadingBar = (ProgressBar) this.rootView.findViewById(R.id.loading);
            this.timeText = (TextView) this.rootView.findViewById(R.id.video_page_time);
            this.playerView = (PlayerView) this.rootView.findViewById(R.id.tv_back_video);
            this.playerView.setOnKeyListener(this.keyListener);
            this.playerView.setOnFocusChangeListener(this);
            this.playerView.setOnClickListener(this.clickListener);
            this.playerView.setUseController(false);
            this.epgHelper = new EpgHelper();
            EpgHelper epgHelper = this.epgHelper;
            EpgListener epgListener = new EpgListener(this);
            this.epgListener = epgListener;
            epgHelper.addOnEpgListener(epgListener);
            this.dateAdapter = new DateAdapter();
            this.channelAdapter = new LookBackChannelAdapter();
            this.programAdapter = new ProgramAdapter();
            // Dates scroll sideways.
            this.dateList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
            // No resume point yet; these are the same unset values the behind-live-window path
            // restores.
            this.resumeWindow = -1;
            this.resumePosition = C.TIME_UNSET;
            // Uses the same static bandwidth meter as the players.
            this.dataSourceFactory = AppMain.buildDataSourceFactory(bandwidthMeter);
            this.channelList.setOnFocusChangeListener(this.focusListener);
            this.programList.setOnFocusChangeListener(this.focusListener);
            this.dateList.setOnFocusChangeListener(this.focusListener);
            this.programList.setOnKeyListener(this.keyListener);
            this.dateList.setOnKeyListener(this.keyListener);
            this.channelList.setOnKeyListener(this.keyListener);
            this.payButton.setOnKeyListener(this.keyListener);
            // The date row reports its selection, clicks and key presses through the adapter, in
            // addition to the KeyListener set on the RecyclerView above.
            this.dateAdapter.setOnAdapterItemListener(this.sidebarListener);
            this.channelList.setOnItemClickListener(new ItemClickForwarder(this));
            // Moving the selection in the channel list, not only clicking it, switches the channel
            // and loads day 0 of its schedule.
            this.channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    LookBackFragment.this.onChannelSelected(view, position);
                }

                @Override
                public final void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            this.programList.setOnItemClickListener(new EpgItemClickListener(this, 0));
            // Programme selection only records selectedPosition. KeyListener later compares it
            // with 0 and with the last index to decide when focus leaves the list.
            this.programList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    EpgObj epgObj = (EpgObj) LookBackFragment.this.programAdapter.getItem(position);
                    MLog.d(LookBackFragment.TAG, "setOnItemSelectedListener：" + epgObj);
                    LookBackFragment.this.programAdapter.selectedPosition = position;
                }

                @Override
                public final void onNothingSelected(AdapterView<?> adapterView) {
                    MLog.d(LookBackFragment.TAG, "onNothingSelected：" + adapterView);
                    LookBackFragment lookBackFragment = LookBackFragment.this;
                    // With nothing selected and a day after the first chosen, a deferred task is
                    // posted on the date row.
                    if (lookBackFragment.selectedDay > 0) {
                        lookBackFragment.dateList.post(new DeferredAction(lookBackFragment.sidebarListener, 23));
                    }
                }
            });
            // Scans every network and stops at the first CONNECTED one. With no
            // ConnectivityManager or no networks, online stays false and the warning toast shows.
            // The check runs only when the view is first built.
            ConnectivityManager connectivityManager = (ConnectivityManager) AppMain.ctx().getSystemService("connectivity");
            boolean online = false;
            if (connectivityManager != null) {
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfo != null) {
                    for (int i = 0; i < allNetworkInfo.length; i++) {
                        System.out.println("info--->>> " + allNetworkInfo[i]);
                        if (NetworkInfo.State.CONNECTED == allNetworkInfo[i].getState()) {
                            online = true;
                            break;
                        }
                    }
                }
            }
            if (!online) {
                Toast toast = Toast.makeText(requireContext(), R.string.netbad, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            this.channelList.setAdapter(this.channelAdapter);
            this.dateList.setAdapter(this.dateAdapter);
            this.programList.setAdapter(this.programAdapter);
            // The programme adapter reads the channel adapter directly, so both must be set before
            // data arrives.
            this.programAdapter.channelAdapter = this.channelAdapter;
            // Removed again in onDestroyView and onDestroy; onLeave adds it once more.
            FocusHelper.getInstance().addActListener(this.actListener);
            this.sidebarName.setText(R.string.playback);
            ViewUtils.setFocusState(this.rootView.findViewById(R.id.app_rv), false, false);
            this.listFrame.setVisibility(View.VISIBLE);
            this.lookBackLayout.setVisibility(View.VISIBLE);
            this.channelList.setVisibility(View.VISIBLE);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MLog.d(BaseFragment.TAG, "onDestroy");
        MLog.d(TAG, "onDestroy");
        FocusHelper.getInstance().delActListener(this.actListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        MLog.d(TAG, "onDestroyView");
        this.rootView = null;
        this.mainActivity = null;
        // The static handler itself survives and still points at this fragment; only its queued
        // messages and the ticker are removed.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (this.actListener != null) {
            FocusHelper.getInstance().delActListener(this.actListener);
            this.actListener.fragment = null;
            this.actListener = null;
        }
        if (this.sidebarListener != null) {
            this.sidebarListener.fragment = null;
            this.sidebarListener = null;
        }
        if (this.clickListener != null) {
            this.clickListener.fragment = null;
            this.clickListener = null;
        }
        if (this.released != null) {
            this.released = null;
        }
        if (this.subLangWindow != null) {
            this.subLangWindow.release();
            this.subLangWindow = null;
        }
        if (this.focusListener != null) {
            this.focusListener.fragment = null;
            this.focusListener = null;
        }
        if (this.keyListener != null) {
            this.keyListener.fragment = null;
            this.keyListener = null;
        }
        if (this.channelAdapter != null) {
            this.channelAdapter = null;
        }
        if (this.dateAdapter != null) {
            this.dateAdapter = null;
        }
        if (this.programAdapter != null) {
            this.programAdapter = null;
        }
        // With the player released and null, the next onResume builds a fresh one through
        // initPlayer.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        if (this.pendingSelection != null) {
            this.pendingSelection = null;
        }
        if (this.dataSourceFactory != null) {
            this.dataSourceFactory = null;
        }
        if (this.epgListener != null) {
            this.epgListener.fragment = null;
            this.epgListener = null;
        }
        this.lookBackLayout = null;
        this.listFrame = null;
        this.playerView = null;
        this.loadingBar = null;
        this.trackSelector = null;
        this.currentFormat = null;
        this.analyticsListener = null;
        this.dateList = null;
        this.programList = null;
        this.channelList = null;
        this.payButton = null;
        this.needsResume = false;
        this.timeText = null;
        this.sidebarName = null;
    }

    @Override
    public final void onPause() {
        MLog.d(TAG, "onPause");
        super.onPause();
        requireActivity().unregisterReceiver(this.timeReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.timeReceiver == null) {
            this.timeReceiver = new TimeChangeReceiver(this);
        }
        // The same receiver object is registered on every resume and unregistered on pause.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_SET");
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        requireActivity().registerReceiver(this.timeReceiver, intentFilter);
        // Together with onTouch returning true, the root view takes clicks and touches itself.
        this.rootView.setClickable(true);
        // On API 23 and below initPlayer runs on every resume, above that only when no player
        // exists. initPlayer does nothing while a player is present, so either path builds at most
        // one player.
        if (Util.SDK_INT <= 23 || this.player == null) {
            initPlayer();
        }
    }

    @Override
    public final void onStart() {
        mainHandler.post(this.timeTicker);
        if (this.actListener != null) {
            this.actListener.onAct(true, "");
        }
        super.onStart();
    }

    @Override
    public final void onRemoved() {
        super.onRemoved();
        toString();
        EventBus.getDefault().unregister(this);
        MessageHandler messageHandler = mainHandler;
        if (messageHandler != null) {
            if (messageHandler.fragment != null) {
                messageHandler.removeCallbacksAndMessages(null);
            }
            messageHandler.fragment = null;
            mainHandler = null;
        }
    }

    @Override
    public final void onLeave() {
        super.onLeave();
        FocusHelper.getInstance().addActListener(this.actListener);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onEnter() {
        FocusHelper.getInstance().setViewFocus(this.channelList, true, true);
        // Undoes the FOCUS_BLOCK_DESCENDANTS set when the user left the channel
        // list for the drawer.
        this.channelList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        ViewUtils.setFocusState(this.channelList, true, true);
        this.channelList.post(new ListJumpTask(this, 0));
    }

    /**
     * Coming back from the drawer gives the channel list its focus again.
     */
    @Override
    public final void loadData() {
        onEnter();
    }

    public final void clearVideoSidebarFocus() {
        MLog.d(TAG, "clearVideoSidebarFocus");
        this.payButton.setFocusable(false);
        this.payButton.setFocusableInTouchMode(false);
    }

    /**
     * Builds the player only when none exists, with adaptive track selection, extension renderers
     * if AppMain enables them, the shared bandwidth meter and a fresh EventLogger. playWhenReady
     * starts false, so a later prepare loads media without starting playback until it is set.
     */
    public final void initPlayer() {
        if (this.player == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            this.trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            this.currentFormat = null;
            this.analyticsListener = new EventLogger(this.trackSelector);
            int extensionRendererMode = AppMain.useExtensionRenderers() ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(requireContext(), extensionRendererMode);
            DefaultTrackSelector defaultTrackSelector = this.trackSelector;
            DefaultLoadControl defaultLoadControl = new DefaultLoadControl();
            this.player = new SimpleExoPlayer.Builder(requireContext(), defaultRenderersFactory).setTrackSelector(defaultTrackSelector).setLoadControl(defaultLoadControl).setBandwidthMeter(bandwidthMeter).build();
            this.player.addListener(new PlayerEventListener());
            this.player.addAnalyticsListener(this.analyticsListener);
            this.player.setPlayWhenReady(false);
            this.playerView.setPlayer(this.player);
            this.playerView.setPlaybackPreparer(this);
        }
    }

    /**
     * Requests the current channel's schedule for the date at dateIndex; the result comes back
     * through EpgListener. It returns quietly when an adapter is gone, when dates is null, when
     * dateIndex is not below count (for example index 7 with count 7), or when no date is stored
     * at that key. A null current channel still sends a request, with a null channel id.
     */
    public final void loadEpgForDate(int dateIndex) {
        if (this.channelAdapter == null || this.dateAdapter == null) {
            return;
        }
        Chal chal = this.channelAdapter.curChal;
        SparseArray<ChalDate> sparseArray = this.dateAdapter.dates;
        ChalDate chalDate = null;
        if (sparseArray != null && dateIndex < this.dateAdapter.count) {
            chalDate = sparseArray.get(dateIndex);
        }
        if (chalDate != null) {
            this.epgHelper.loadEpg(requireContext(), chal != null ? chal.getChannelId() : null, chalDate.getDate());
        }
    }

    /**
     * Switches to the channel at position: selects and marks it, refreshes the list, posts a
     * cursor reset on the date row and loads day 0. For a null item none of that happens, but the
     * pending selection is cleared either way.
     */
    public final void onChannelSelected(View view, int position) {
        MLog.d(TAG, "videoLookBackChannelList lookBackMonitor" + position);
        Chal item = (Chal) this.channelAdapter.getItem(position);
        this.channelAdapter.curChal.toString();
        if (item != null) {
            this.loadingBar.setVisibility(View.VISIBLE);
            this.channelAdapter.select(position);
            this.channelAdapter.markFocused(view, position);
            this.channelAdapter.notifyDataSetChanged();
            this.dateList.post(new CursorResetTask(this, 1));
            loadEpgForDate(0);
        }
        this.pendingSelection = null;
    }

    /**
     * Builds an HLS source for chal's stream covering epgObj's time span and prepares the player
     * with it. A relative URL gets the current data host prefixed: "/a.m3u8" becomes host plus
     * "/a.m3u8", while a URL starting with "http" is used as it is.
     */
    public final void playEpg(Chal chal, EpgObj epgObj) {
        String playTimestamp = epgObj.getPlayTimestamp();
        String endTimestamp = epgObj.getEndTimestamp();
        chal.toString();
        String url = chal.getUrl();
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = String.format("%s%s", HostUtil.Ins().getCurDataHost(), url);
        }
        MLog.d(TAG, String.format("playEpg url=%s", url));
        Uri parse = Uri.parse(url);
        MessageHandler messageHandler = mainHandler;
        EventLogger analyticsListener = this.analyticsListener;
        DataSource.Factory dataSourceFactory = this.dataSourceFactory;
        DefaultHlsDataSourceFactory hlsDataSourceFactory = new DefaultHlsDataSourceFactory(dataSourceFactory);
        HlsExtractorFactory extractorFactory = HlsExtractorFactory.DEFAULT;
        HlsPlaylistParserFactory playlistParser = new DefaultHlsPlaylistParserFactory();
        // The catch-up request names the programme's start and end (and the user, once known).
        Uri.Builder playbackInfo = parse.buildUpon();
        playbackInfo.appendQueryParameter("start", playTimestamp);
        playbackInfo.appendQueryParameter("end", endTimestamp);
        if (usrId != null) {
            playbackInfo.appendQueryParameter("uid", usrId).appendQueryParameter("token", usrToken);
        }
        // The load error policy allows at least 3 retries for each load before an error reaches
        // onPlayerError.
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(hlsDataSourceFactory).setExtractorFactory(extractorFactory).setPlaylistParserFactory(playlistParser)
                .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(3)).createMediaSource(MediaItem.fromUri(playbackInfo.build()));
        // With a saved window the player seeks there and prepare keeps that position
        // (resetPosition false); otherwise prepare resets to the default start.
        boolean haveResumePosition = this.resumeWindow != -1;
        if (haveResumePosition) {
            this.player.seekTo(this.resumeWindow, this.resumePosition);
        }
        this.player.prepare(mediaSource, !haveResumePosition, false);
        // From here on, position jumps no longer update the resume point until the next error.
        this.needsResume = false;
    }

    @Override
    public final void onAttach(Context context) {
        this.mainActivity.showLeftDrawer();
        super.onAttach(context);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        view.setOnTouchListener(this);
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MLog.d(TAG, String.format("onFocusChange %s hasFocus %b", view, Boolean.valueOf(hasFocus)));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final void preparePlayback() {
    }

    /**
     * Registered in onResume and unregistered in onPause for three clock actions; its fragment is
     * never cleared in onDestroyView.
     */
    public static final class TimeChangeReceiver extends BroadcastReceiver {
        public LookBackFragment fragment;

        public TimeChangeReceiver(LookBackFragment lookBackFragment) {
            this.fragment = lookBackFragment;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (this.fragment == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("android.intent.action.TIME_SET") || action.equals("android.intent.action.TIME_TICK") || action.equals("android.intent.action.TIMEZONE_CHANGED")) {
                // The clock text is refreshed by the ticker, nothing else to update here.
            }
        }
    }

    /**
     * Added to the EpgHelper in onCreateView. onDestroyView clears its fragment, so a late result
     * is dropped.
     */
    public static final class EpgListener implements OnEpgListener {
        public LookBackFragment fragment;

        public EpgListener(LookBackFragment lookBackFragment) {
            this.fragment = lookBackFragment;
        }

        @Override
        public final void onEpgLoaded(SparseArray<EpgObj> sparseArray) {
            Fragment fragment = this.fragment;
            if (fragment != null) {
                fragment.requireActivity().runOnUiThread(new EpgUpdateTask(this, sparseArray, 5));
            }
        }
    }

    /**
     * Ignores every message once its fragment is null or being removed.
     */
    public static final class MessageHandler extends Handler {
        public LookBackFragment fragment;

        public MessageHandler(LookBackFragment lookBackFragment) {
            this.fragment = lookBackFragment;
        }

        @Override
        public final void handleMessage(Message message) {
            if (this.fragment == null || this.fragment.isRemoving()) {
                return;
            }
            switch (message.what) {
                case 23:
                    this.fragment.loadingBar.setVisibility(View.GONE);
                    return;
                // Fills the channel list from EpgHelper.channels, selects the first channel and
                // focuses the list. It then fills the date row from EpgHelper.dates, posts a
                // cursor reset on it and loads date 0.
                case 25:
                    this.fragment.channelAdapter.setDatas(this.fragment.epgHelper.channels);
                    this.fragment.channelAdapter.select(0);
                    this.fragment.channelList.setFocusable(true);
                    this.fragment.channelList.setFocusableInTouchMode(true);
                    this.fragment.channelList.requestFocus();
                    this.fragment.dateAdapter.setDatas(this.fragment.epgHelper.dates);
                    this.fragment.dateList.post(new CursorResetTask(this.fragment, 0));
                    this.fragment.loadEpgForDate(0);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Shared by the player view, the programme list, the date row, the channel list and the pay
     * button; each case branches on the view's id.
     */
    public static final class KeyListener implements View.OnKeyListener {
        public LookBackFragment fragment;

        public KeyListener(LookBackFragment lookBackFragment) {
            this.fragment = lookBackFragment;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only key-down events, repeats included, are handled. Every
            // branch but one returns false, so the view still runs its own handling of the key.
            if (this.fragment != null && keyEvent.getAction() != KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    // In the programme list, UP from the first row (selectedPosition 0) moves
                    // focus to the date row. In the channel list, UP at row 0 posts a position
                    // task.
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        int id = view.getId();
                        if (id == R.id.look_back_data_list) {
                            LookBackFragment lookBackFragment = this.fragment;
                            if (lookBackFragment.dateList != null) {
                                ProgramAdapter programAdapter = lookBackFragment.programAdapter;
                                if (programAdapter != null) {
                                    programAdapter.notifyDataSetChanged();
                                    if (programAdapter.selectedPosition == 0) {
                                        LookBackFragment current = this.fragment;
                                        ViewUtils.setFocusState(current.dateList, true, true);
                                        current.dateList.post(new ListJumpTask(current, 1));
                                    }
                                }
                            }
                        } else if (id == R.id.video_Look_back_channel_list) {
                            LookBackFragment lookBackFragment = this.fragment;
                            ListView listView = lookBackFragment.channelList;
                            if (listView != null && lookBackFragment.channelAdapter.selectedPosition == 0) {
                                listView.post(new ListPositionTask(this, 0));
                            }
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        int id = view.getId();
                        if (id == R.id.look_back_data_list) {
                            LookBackFragment lookBackFragment = this.fragment;
                            if (lookBackFragment.programList != null) {
                                ProgramAdapter programAdapter = lookBackFragment.programAdapter;
                                programAdapter.notifyDataSetChanged();
                                // At the last row a task is posted; with 10 programmes,
                                // selectedPosition 9 meets count - 1.
                                if (programAdapter.selectedPosition >= this.fragment.programList.getCount() - 1) {
                                    this.fragment.programList.post(new ListSelectTask(this, 1));
                                }
                            }
                        } else if (id == R.id.video_Look_back_channel_list) {
                            LookBackFragment lookBackFragment = this.fragment;
                            ListView listView = lookBackFragment.channelList;
                            if (listView != null) {
                                LookBackChannelAdapter channelAdapter = lookBackFragment.channelAdapter;
                                // Same end test for channels, using the adapter's count instead of
                                // the list's.
                                if (channelAdapter.selectedPosition >= channelAdapter.count - 1) {
                                    listView.post(new ListPositionTask(this, 1));
                                }
                            }
                        } else if (id == R.id.video_home_pay_btn) {
                            // From the pay button, DOWN posts a selection task on the date row.
                            View dateList = this.fragment.dateList;
                            if (dateList != null) {
                                dateList.post(new ListSelectTask(this, 0));
                            }
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        int id = view.getId();
                        if (id == R.id.look_back_data_list) {
                            LookBackFragment lookBackFragment = this.fragment;
                            if (lookBackFragment.programList != null) {
                                DateAdapter dateAdapter = lookBackFragment.dateAdapter;
                                int curIndex = dateAdapter.curIndex;
                                // selectedDay is set before the test. From the first date
                                // (curIndex 0, giving -1), focus returns to the channel list;
                                // otherwise the date mark is cleared and both lists get tasks.
                                if ((lookBackFragment.selectedDay = curIndex - 1) < 0) {
                                    dateAdapter.markCurDate(curIndex);
                                    ViewUtils.setFocusState(this.fragment.channelList, true, true);
                                    this.fragment.channelList.post(new ListPositionTask(this, 2));
                                    break;
                                }
                                dateAdapter.resumeCurDate();
                                this.fragment.dateList.post(new ListSelectTask(this, 2));
                                this.fragment.programList.post(new ListPositionTask(this, 3));
                            }
                        } else if (id == R.id.video_Look_back_channel_list) {
                            // LEFT from the channel list hands focus to the drawer by opening
                            // drawer 0.
                            FocusHelper.getInstance().setViewFocus(this.fragment.channelList, false, false);
                            // Blocked while the drawer opens.
                            // onEnter restores FOCUS_AFTER_DESCENDANTS.
                            this.fragment.channelList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            this.fragment.mainActivity.switchDrawer(0);
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        int id = view.getId();
                        if (id == R.id.look_back_data_list) {
                            LookBackFragment lookBackFragment = this.fragment;
                            if (lookBackFragment.programList != null) {
                                DateAdapter dateAdapter = lookBackFragment.dateAdapter;
                                // Moves the date forward only while the next index stays below
                                // count, but the programme list task is posted either way.
                                if ((lookBackFragment.selectedDay = dateAdapter.curIndex + 1) < dateAdapter.count) {
                                    dateAdapter.resumeCurDate();
                                    this.fragment.dateList.post(new ListPositionTask(this, 4));
                                }
                                this.fragment.programList.post(new ListSelectTask(this, 4));
                            }
                        } else if (id == R.id.video_Look_back_channel_list) {
                            LookBackFragment lookBackFragment = this.fragment;
                            if (lookBackFragment.programList != null) {
                                // RIGHT from the channel list checks the first programme. An empty
                                // list reloads day 0 and returns true, the one branch that
                                // consumes the key; otherwise a task moves into the programme
                                // list.
                                EpgObj item = (EpgObj) lookBackFragment.programAdapter.getItem(0);
                                MLog.d(LookBackFragment.TAG, "setOnItemClickListener=" + item);
                                if (item == null) {
                                    this.fragment.loadEpgForDate(0);
                                    return true;
                                }
                                this.fragment.programList.post(new ListSelectTask(this, 3));
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            return false;
        }
    }

    /**
     * Set on the channel, programme and date lists in onCreateView; onDestroyView clears its
     * fragment.
     */
    public static final class FocusListener implements View.OnFocusChangeListener {
        public LookBackFragment fragment;

        public FocusListener(LookBackFragment lookBackFragment) {
            this.fragment = lookBackFragment;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (this.fragment == null) {
                return;
            }
            Objects.toString(view);
            view.getId();
        }
    }

    /**
     * Set as the player view's click listener; onDestroyView clears its fragment.
     */
    public static final class ClickListener implements View.OnClickListener {
        public LookBackFragment fragment;

        public ClickListener(LookBackFragment lookBackFragment) {
            this.fragment = lookBackFragment;
        }

        @Override
        public final void onClick(View view) {
            Objects.toString(view);
            if (this.fragment == null) {
                return;
            }
            view.getId();
        }
    }
}
