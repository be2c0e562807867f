/*
 * Shows the results of a voice query as a paged image grid, which the user pages through, picks
 * from and searches again by remote. onCreateView builds the grid, works out the page count from
 * the parser's item count and speaks that count. It then asks FocusHelper to load the first page,
 * passing mainHandler. MessageHandler fills the grid from incoming page data and opens chosen
 * movies. ItemListener turns key presses into page loads and clicks into background tasks. release
 * clears both helpers' links back to the fragment, so late messages or callbacks do nothing.
 */
package app.movie;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.live.RecomImgAdapter;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.renbevia.BaseActivity;
import com.models.vod.datas.VODMovie;
import com.utils.AppMain;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

import java.util.ArrayList;
import java.util.concurrent.Future;

import app.base.fragment.BaseFragment;
import account.FocusHelper;
import speech.SpeechEngine;
import widget.GridDecoration;

public final class VoiceResultFragment extends BaseFragment {
    public static final String TAG = VoiceResultFragment.class.getSimpleName();
    public Handler parentHandler;
    public MessageHandler mainHandler;

    public View rootView;
    public FragmentActivity activity;
    public RecyclerView recyclerView;
    public int spanCount;
    public int nextThreshold;
    public int prevThreshold;

    public RecomImgAdapter adapter;
    public ItemListener itemListener;

    public MeanParser parser;
    public TitleData titleData;
    /**
     * A selection kept across a view rebuild, where -1 means none is saved.
     */
    public int savedSelIndex;

    /**
     * titleData is only used for the first page load and is dropped afterwards.
     */
    public VoiceResultFragment(MeanParser parser, TitleData titleData) {
        super();
        this.parser = parser;
        this.titleData = titleData;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        mainHandler = new MessageHandler(this);
        int perNum = getResources().getInteger(com.android.blast.tv.ex.R.integer.speech_num_each_page);
        // The grid has three rows per page. For example, with 12 items per page, spanCount is 4.
        // Indexes below 4 then form the top row, and indexes 8 and up form the bottom row that
        // triggers paging.
        spanCount = perNum / 3;
        prevThreshold = spanCount;
        nextThreshold = spanCount * 2;
        itemListener = new ItemListener(this);
        savedSelIndex = -1;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and then reused. onDestroyView clears rootView, so the next call
        // rebuilds the grid and reloads the data.
        if (rootView == null) {
            activity = requireActivity();
            rootView = inflater.inflate(com.android.blast.tv.ex.R.layout.recom_img_window_layout, container, false);
            recyclerView = rootView.findViewById(com.android.blast.tv.ex.R.id.recom_window_rv);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new GridDecoration(getContext()));
            adapter = new RecomImgAdapter(getContext(), recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.addAdapterItemListener(itemListener);

            // The host activity must be a BaseActivity, or this cast throws.
            parentHandler = ((BaseActivity) requireActivity()).getParentHandler();
            if (parser != null) {
                try {
                    final String dbCon = parser.getQueryDBCon();
                    // Queries whose database condition starts with LIVE pick the alternative
                    // spoken result text.
                    final boolean jmLive = dbCon.startsWith("LIVE");
                    final int totalCount = parser.getItemNum();
                    if (totalCount > 0) {
                        final int eachPageNum = AppMain.res().getInteger(com.android.blast.tv.ex.R.integer.speech_num_each_page);
                        final int pageNum = totalCount / eachPageNum;
                        // The page count rounds up: 25 items at 12 per page gives 2 full pages
                        // plus a remainder, so 3 pages.
                        final int pageResult = totalCount % eachPageNum != 0 ? pageNum + 1 : pageNum;
                        parser.setDbLimit(eachPageNum);
                        parser.setPageNum(pageResult);
                        SpeechEngine.getInstance().speak(AppMain.res().getString(jmLive ? com.android.blast.tv.ex.R.string.speech_search_result_jm :
                                com.android.blast.tv.ex.R.string.speech_search_result, parser.getItemNum()));
                        FocusHelper.getInstance().loadVoicePage(mainHandler, parser, titleData);
                    }
                }catch (Exception ex) {
                    // Any failure during setup is logged, and the view is still returned, possibly
                    // with an empty grid.
                    ex.printStackTrace();
                    MLog.e(TAG, "handleVoiceDatas " + parser + "err:" + ex.getMessage());
                }
                // Cleared even after a failure, so the title reaches at most one page load.
                titleData = null;
            }
        }
        return rootView;
    }
    
    @Override
    public final void onDestroyView() {
        if (parser != null) {
            parser.getPageIndex();
        }
        // Saved before the adapter is released, so message 90 can restore this selection once the
        // view is rebuilt.
        savedSelIndex = adapter.getSelIndex();
        rootView = null;
        activity = null;
        recyclerView = null;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        // Pending messages are dropped, so no page data arrives while the view is gone.
        if (mainHandler != null)
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
    }

    @Override
    public final void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public final void release() {
        super.release();
        MLog.d(TAG, "execExDestroy");
        // Any message or callback that arrives after this sees a null fragment and returns early.
        parser = null;
        if (itemListener != null) {
            itemListener.fragment = null;
            itemListener = null;
        }
        if (mainHandler != null) {
            mainHandler.fragment = null;
            mainHandler = null;
        }
        parentHandler = null;
    }

    @Override
    public final void onLeave() {
        super.onLeave();
        MLog.d(TAG, "execExStop");
    }
    
    public static final class MessageHandler extends Handler {
        public VoiceResultFragment fragment;
        public MessageHandler(VoiceResultFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public final void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }
            switch(msg.what) {
                case 89: {
                    // a movie was chosen by voice: open its detail page
                    final Bundle data = msg.getData();
                    // The chosen movie is read under the key held in the speech_sel_movie
                    // resource. If it is absent, nothing happens.
                    final VODMovie sel = data.getParcelable(AppMain.res().getString(com.android.blast.tv.ex.R.string.speech_sel_movie));
                    if (sel != null) {
                        BaseActivity activity = (BaseActivity) fragment.requireActivity();
                        Context ctx = fragment.getContext();
                        MovieDetailsFragment detailFragment = new MovieDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(ctx.getString(com.android.blast.tv.ex.R.string.load_datas), sel);
                        detailFragment.setArguments(bundle);
                        // The details fragment receives the movie under the load_datas key and is
                        // shown through the activity's changeFragment.
                        activity.changeFragment(detailFragment);
                    }
                    break;
                }
                case 86: {
                    // forward the same data as a search result message
                    Utils.sendMsg(this, msg.getData(), 90);
                    break;
                }
                case 90: {
                    final Bundle data = msg.getData();
                    if (fragment.adapter != null && data != null) {
                        // A selection saved by onDestroyView is used once and then reset to -1.
                        // Otherwise the grid starts at index 0.
                        int selIndex = fragment.savedSelIndex;
                        if (selIndex >= 0) {
                            fragment.savedSelIndex = -1;
                        } else {
                            selIndex = 0;
                        }
                        final MeanParser parser = data.getParcelable(fragment.getString(com.android.blast.tv.ex.R.string.speech_mean_parser));
                        if (parser != null) {
                            // A parser in the data replaces the current one, so later paging
                            // follows the new query. Without one, the old parser stays.
                            fragment.parser = parser;
                        }
                        final TitleData titleData = data.getParcelable(fragment.getString(com.android.blast.tv.ex.R.string.speech_oth_app_submit_titledata));
                        final ArrayList<TitleData> dataList = data.getParcelableArrayList(fragment.getString(com.android.blast.tv.ex.R.string.speech_final_page_result));
                        fragment.adapter.loadDatas(dataList, selIndex);
                        // When the data also carries a title, the item at the parser's item index
                        // is clicked automatically, just as a user choice would be.
                        if (titleData != null) {
                            fragment.itemListener.onItemClick(null, (int) fragment.parser.getItemIndex());
                        }
                    }
                    break;
                }
            }
        }
    }
    
    public static final class ItemListener implements OnAdapterItemListener {
        public VoiceResultFragment fragment;
        
        public ItemListener(VoiceResultFragment fragment) {
            this.fragment = fragment;
        }
    
        @Override
        public final void onItemSelected(View view, int position) {
            if (fragment != null && fragment.adapter != null) {
                fragment.adapter.setSelIndex(position);
            }
        }
        
        @Override
        public final void onItemClick(View v, int position) {
            if (fragment != null && fragment.adapter != null) {
                final TitleData data = fragment.adapter.getItemObject(position);
                FocusHelper helper = FocusHelper.getInstance();
                // only one item task runs at a time
                Future future = helper.voiceTask;
                if (future != null) {
                    // The earlier task is cancelled with interruption before the new one is stored
                    // in the shared FocusHelper field.
                    future.cancel(true);
                    helper.voiceTask = null;
                }
                // The click task receives parentHandler, the current parser and the clicked item's
                // data.
                helper.voiceTask = helper.execute(new FocusHelper.ItemClickTask(fragment.parentHandler, fragment.parser, data));
            }
        }
        
        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int index) {
            if (fragment == null) return;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // Down from the bottom row loads the next page. A page index of -1 counts as
                    // 0, so the first down press from the start requests page 1. With 3 pages,
                    // pressing down on page 2 gives 3, which is not below 3, so nothing loads.
                    if (index >= fragment.nextThreshold) {
                        int nextPageIndex = fragment.parser.getPageIndex();
                        if (nextPageIndex == -1) {
                            nextPageIndex = 0;
                        }
                        nextPageIndex++;
                        if (nextPageIndex < fragment.parser.getPageNum()) {
                            fragment.parser.getPageNum();
                            fragment.parser.setPageIndex(nextPageIndex);
                            FocusHelper.getInstance().loadVoicePage(fragment.mainHandler, fragment.parser, null);
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Up from the top row loads the previous page. On page 0 the index becomes -1,
                    // and nothing loads.
                    if (index < fragment.prevThreshold) {
                        int prevPageIndex = fragment.parser.getPageIndex();
                        prevPageIndex--;
                        if (prevPageIndex >= 0) {
                            fragment.parser.setPageIndex(prevPageIndex);
                            FocusHelper.getInstance().loadVoicePage(fragment.mainHandler, fragment.parser, null);
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_SEARCH: {
                    // The search key stops current speech and starts listening again, in the
                    // language saved under the voice_extra_language key.
                    SpeechEngine.getInstance().stop();
                    SpeechEngine.getInstance().startListening(fragment.activity, AppAdapter.getInstance().getStr(fragment.getString(com.android.blast.tv.ex.R.string.voice_extra_language)));
                    break;
                }
            }
        }
        
        @Override
        public final void onItemLongClick(View view, int position) {
        }
    }
}
