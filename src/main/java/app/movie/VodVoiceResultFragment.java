/*
 * Shows spoken-search results as a grid of images and pages through them. The first time the view
 * is built, it works out the page count from the parser's item total, speaks the result count, and
 * asks FocusHelper to load a page into ResultHandler, which fills the adapter. ResultItemListener
 * turns selection, clicks and up/down keys into adapter updates, background lookups or further
 * page loads. Both helpers hold a back reference to the fragment that release clears, and they do
 * nothing once it is gone.
 */
package app.movie;

import android.content.res.Resources;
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

import com.android.blast.tv.ex.R;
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
import widget.GridDecoration;
import account.FocusHelper;
import speech.SpeechEngine;

public final class VodVoiceResultFragment extends BaseFragment {
    public static final String TAG = VodVoiceResultFragment.class.getSimpleName();
    public View rootView;//根View
    public RecyclerView resultRv;
    public RecomImgAdapter resultAdapter;
    public MeanParser meanParser;
    public FragmentActivity act;
    public ResultHandler resultHandler;
    public TitleData titleData;
    public Handler parentHandler;
    // indices below leftBorder lie in the first row, from rightBorder on in the last row
    public int selIndex, colNum, leftBorder, rightBorder;
    public ResultItemListener itemListener;

    /**
     * The parser and title data are used in onCreateView, where titleData is cleared after its
     * first use.
     */
    public VodVoiceResultFragment(MeanParser meanParser, TitleData titleData) {
        super();
        this.meanParser = meanParser;
        this.titleData = titleData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        resultHandler = new ResultHandler(this);
        Resources res = getResources();
        // The per-page item count is split into three rows, so colNum is the column count. With 12
        // items per page, colNum is 4, leftBorder 4 and rightBorder 8, which gives rows 0-3, 4-7
        // and 8-11.
        int colNum =res.getInteger(R.integer.speech_num_each_page);
        colNum = this.colNum = colNum / 3;
        leftBorder = colNum;
        rightBorder = colNum * 2;
        itemListener = new ResultItemListener(this);
        selIndex = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and kept, so while rootView is set, later calls return it
        // without loading results again.
        if (rootView == null) {
            act = requireActivity();
            rootView = inflater.inflate(R.layout.vod_recom_img_window_layout, container, false);
            resultRv = rootView.findViewById(R.id.vod_recom_window_rv);
            resultRv.setLayoutManager(new GridLayoutManager(act, colNum,RecyclerView.VERTICAL,false));
            resultRv.addItemDecoration(new GridDecoration(getContext()));
            resultRv.setAdapter(resultAdapter = new RecomImgAdapter(getContext(), resultRv));
            resultAdapter.addAdapterItemListener(itemListener);
            // The activity's parent handler is kept for item clicks, which pass it to
            // FocusHelper.ItemClickTask.
            parentHandler = ((BaseActivity) requireActivity()).getParentHandler();

            if (meanParser != null) {
                try {
                    Resources res = AppMain.res();
                    MeanParser p = meanParser;
                    this.meanParser = p;
                    // A query condition starting with "LIVE" picks speech_search_result_jm instead
                    // of speech_search_result. A null condition throws here, and the catch below
                    // logs it.
                    boolean isLiveDb = p.getQueryDBCon().startsWith("LIVE");
                    if (p.getItemNum() > 0) {
                        int colNum = res.getInteger(R.integer.speech_num_each_page);
                        int itemNum = p.getItemNum();
                        // This is ceiling division. With 25 items at 12 per page, 25 / 12 gives 2
                        // with 1 left over, so pageCount becomes 3; 24 items give exactly 2.
                        int pageCount = itemNum / colNum;
                        pageCount = (itemNum % colNum == 0) ? pageCount : pageCount + 1;
                        // Page size and page count are set before the first page is requested,
                        // because the down-key paging later compares against getPageNum.
                        p.setDbLimit(colNum);
                        p.setPageNum(pageCount);

                        String resultText = res.getString((isLiveDb ? R.string.speech_search_result_jm : R.string.speech_search_result), p.getItemNum());
                        (SpeechEngine.getInstance()).speak(resultText);
                        FocusHelper.getInstance().loadVoicePage(resultHandler, meanParser, titleData);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MLog.e(TAG,"handleVoiceDatas "+meanParser+"err:"+e.getMessage());
                }
                titleData = null;
            }

            return rootView;
        }

        return rootView;
    }


    /**
     * Releases state tied to the view but keeps the parser, listener and handler for a later
     * onCreateView. The adapter's selected index is saved into selIndex first, so the next page
     * delivered as message 90 selects it again.
     */
    private void execExDestroyView() {
        if (meanParser != null) {
            meanParser.getPageIndex();
        }
        selIndex = resultAdapter.getSelIndex();
        rootView = null;
        act = null;
        resultRv = null;
        if (resultAdapter != null) {
            resultAdapter.release();
            resultAdapter = null;
        }
        if (resultHandler != null) {
            // Queued page loads and forwards are dropped while the view is gone.
            resultHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onDestroyView() {
        execExDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public void release() {
        super.release();
        MLog.d(TAG, "execExDestroy");
        meanParser = null;
        if (itemListener != null) {
            itemListener.fragment = null;
            itemListener = null;
        }
        if (resultHandler != null) {
            resultHandler.fragment = null;
            resultHandler = null;
        }
        parentHandler = null;
    }

    @Override
    public void onLeave() {
        super.onLeave();
        MLog.d(TAG, "execExStop");
    }

    /**
     * Connects adapter callbacks to the fragment. release may set fragment to null, and after that
     * the callbacks that use it return without effect.
     */
    public static final class ResultItemListener implements OnAdapterItemListener{
        public VodVoiceResultFragment fragment;

        public ResultItemListener(VodVoiceResultFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(View view, int pos) {
            if (fragment != null) {
                RecomImgAdapter adapter = fragment.resultAdapter;
                if (adapter != null)
                    adapter.setSelIndex(pos);
            }


        }

        @Override
        public void onItemClick(View view, int pos) {
            if (fragment != null) {
                RecomImgAdapter adapter = fragment.resultAdapter;
                if (adapter != null) {
                    // The clicked item's title data and the current parser are handed, with the
                    // parent handler, to a background ItemClickTask whose Future is kept so the
                    // next click can cancel it.
                    TitleData titleData = adapter.getItemObject(pos);
                    FocusHelper loader = FocusHelper.getInstance();
                    MeanParser meanParser = fragment.meanParser;
                    // a lookup still running for an earlier click is dropped
                    Future task = loader.voiceTask;
                    if (task != null) {
                        task.cancel(true);
                        loader.voiceTask = null;
                    }
                    loader.voiceTask = loader.execute(new FocusHelper.ItemClickTask(
                            fragment.parentHandler,
                            meanParser,
                            titleData));
                }
            }


        }

        @Override
        public void onItemLongClick(View view, int pos) {


        }

        @Override
        public void onItemKeyCode(View view, int code, KeyEvent event, int index) {
            if (fragment == null) {
                return;
            }
            switch (code) {
                // The search key stops any speech in progress and then starts listening in the
                // language read from AppAdapter.
                case KeyEvent.KEYCODE_SEARCH:
                    (SpeechEngine.getInstance()).stop();
                    (SpeechEngine.getInstance()).startListening(fragment.act,(AppAdapter.getInstance()).getStr(fragment.getString(R.string.voice_extra_language)));

                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from the last row loads the next page, and a page index of -1 counts as
                    // 0. With 3 pages at index 1, the next index 2 is below 3 and is loaded; at
                    // index 2, the next would be 3 and nothing happens.
                    if (index >= fragment.rightBorder) {
                        MeanParser parser = fragment.meanParser;
                        int nextPageIndex = parser.getPageIndex();
                        int tagIndex = nextPageIndex;
                        nextPageIndex = tagIndex == -1 ? 0 : tagIndex;
                        ++nextPageIndex;
                        if (nextPageIndex < parser.getPageNum()) {
                            tagIndex = parser.getPageNum();
                            parser.setPageIndex(nextPageIndex);
                            FocusHelper.getInstance().loadVoicePage(fragment.resultHandler,fragment.meanParser,null);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from the first row loads the previous page only if there is one. At page
                    // 0 the target is -1, so nothing is loaded.
                    if (index < fragment.leftBorder) {
                        MeanParser parser = fragment.meanParser;
                        int tagIndex = parser.getPageIndex() - 1;
                        if (tagIndex >= 0) {
                            parser.setPageIndex(tagIndex);
                            FocusHelper.getInstance().loadVoicePage(fragment.resultHandler,fragment.meanParser,null);
                        }
                    }
                    break;

            }


        }
    }


    /**
     * Built with the no-argument Handler constructor in onCreate, so it runs on the Looper of the
     * thread that created it, and it ignores messages once fragment is null.
     */
    public static final class ResultHandler extends Handler {
        public VodVoiceResultFragment fragment;

        public ResultHandler(VodVoiceResultFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }
            int what = msg.what;
            Bundle data = null;
            VODMovie movie ;
            switch (what) {
                case 89: // a movie was picked from the results
                    Resources res = AppMain.res();
                    movie = msg.getData().getParcelable(res.getString(R.string.speech_sel_movie));
                    MLog.d(TAG, "SPEECH_LIB_FINAL_RESULT " + movie);
                    if (movie != null) {
                        ((BaseActivity) fragment.requireActivity()).changeFragment(MovieDetailsFragment.newInstance(fragment.getContext(), movie));
                    }
                    break;
                case 86: // forwarded as a refresh of the shown page
                    // The same Bundle is sent again as message 90, so a refresh and a new page are
                    // shown by the same code.
                    Utils.sendMsg(this, msg.getData(), 90);
                    break;
                case 90: // a page of results is ready to be shown
                    data = msg.getData();
                    if (fragment.resultAdapter != null && data != null) {
                        TitleData titleData = null;
                        MeanParser parser;
                        // A saved selIndex is used once and reset to -1, so only the first page
                        // after the view is rebuilt restores it; later pages start at index 0.
                        int selIndex = fragment.selIndex;
                        if (selIndex >= 0) {
                            fragment.selIndex = -1;
                        } else {
                            selIndex = 0;
                        }
                        parser = data.getParcelable(fragment.getString(R.string.speech_mean_parser));
                        // A parser carried by the message replaces the fragment's parser; without
                        // one, the current parser stays.
                        if (parser != null) {
                            fragment.meanParser = parser;
                        }
                        titleData = data.getParcelable(fragment.getString(R.string.speech_oth_app_submit_titledata));
                        ArrayList resultList = data.getParcelableArrayList(fragment.getString(R.string.speech_final_page_result));
                        fragment.resultAdapter.loadDatas(resultList, selIndex);
                        // When title data comes back with the page, the item at the parser's item
                        // index is clicked automatically, using the parser that may have just been
                        // replaced.
                        if (titleData != null) {
                            fragment.itemListener.onItemClick(null, (int) fragment.meanParser.getItemIndex());
                        }
                    }
                    break;
            }

        }
    }

}
