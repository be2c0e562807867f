package app.movie;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import app.listeners.KeyHandler;
import app.live.ui.LiveKindAdapter;
import com.android.blast.tv.ex.R;
import com.vallarex.live.LiveKindBean;
import com.exact.helpers.CRLiveHelper;
import com.exact.helpers.LiveHelper;
import com.rendara.utils.Utils;
import app.db.DbManager;
import com.renbevia.fragment.LiveFragment;
import com.renbevia.fragment.LiveFragment2;
import com.renbevia.playback.PlaybackAct;
import com.melmeria.datas.MeanParser;
import kotlin.jvm.internal.Ref;
import voice.MeanType;

import java.util.List;

/**
 * Deferred work whose argument types depend on caseId. 0: LiveFragment and a Ref.ObjectRef. 1: LiveFragment
 * and a kind list. 2: LiveFragment2 and a path. 3: LiveFragment2 and a kind list. Otherwise:
 * PlaybackAct.UiHandler and a SparseArray.
 */
public final class DeferredPlayerTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int caseId;

    public DeferredPlayerTask(Object first, Object second, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (caseId == 0) {
            LiveFragment liveFragment = (LiveFragment) first;
            Ref.ObjectRef valueHolder = (Ref.ObjectRef) second;
            liveFragment.getBinding().videoView.setVideoPath((String) valueHolder.element);
            liveFragment.getBinding().videoView.start();
        } else if (caseId == 1) {
            LiveFragment liveFragment = (LiveFragment) first;
            List list = (List) second;

            LiveKindAdapter kindAdapter = liveFragment.kindAdapter;
            if (kindAdapter != null) {
                kindAdapter.marketFocusV();
            }
            // The first kind becomes the current one. An empty list throws here.
            liveFragment.currentKind = (LiveKindBean) list.get(0);
            CRLiveHelper crLiveHelper = liveFragment.liveHelper;
            if (crLiveHelper != null) {
                crLiveHelper.loadChannels(liveFragment.getHandler(), liveFragment.currentKind);
            }
            liveFragment.currentChannel = DbManager.getInstance().getCrChannel();
            // The listeners are kept on the fragment and then attached to the video view. A
            // listener stored here is the one the video view uses.
            liveFragment.infoListener = new LiveFragment.InfoListener(liveFragment);
            liveFragment.preparedListener = new LiveFragment.PreparedListener(liveFragment);
            liveFragment.errorListener = new LiveFragment.ErrorListener(liveFragment);

            liveFragment.getBinding().videoView.setOnErrorListener(liveFragment.errorListener);
            liveFragment.getBinding().videoView.setOnInfoListener(liveFragment.infoListener);
            liveFragment.getBinding().videoView.setOnPreparedListener(liveFragment.preparedListener);
            liveFragment.getBinding().loadingImgV.setOnClickListener(new MenuClickListener(liveFragment));
            liveFragment.getBinding().loadingImgV.setOnKeyListener(new KeyHandler(liveFragment, 1));
            Utils.sendMsg(liveFragment.getHandler(), 9);
            liveFragment.getBinding().loadingImgV.setImageDrawable(null);
        } else if (caseId == 2) {
            LiveFragment2 liveFragment2 = (LiveFragment2) first;
            String path = (String) second;

            liveFragment2.getBinding().videoview.setVideoPath(path);
            liveFragment2.getBinding().videoview.start();
        } else if (caseId == 3) {
            LiveFragment2 liveFragment2 = (LiveFragment2) first;
            List list = (List) second;

            LiveKindAdapter kindAdapter = liveFragment2.kindAdapter;
            if (kindAdapter != null) {
                kindAdapter.marketFocusV();
            }
            liveFragment2.currentKind = (LiveKindBean) list.get(0);
            LiveHelper liveHelper = liveFragment2.liveHelper;
            if (liveHelper != null) {
                liveHelper.loadChannels(liveFragment2.getHandler(), liveFragment2.currentKind);
            }
            liveFragment2.currentChannel = DbManager.getInstance().getLiveChannel();
            liveFragment2.infoListener = new LiveFragment2.InfoListener(liveFragment2);
            liveFragment2.preparedListener = new LiveFragment2.PreparedListener(liveFragment2);
            liveFragment2.errorListener = new LiveFragment2.ErrorListener(liveFragment2);

            liveFragment2.getBinding().videoview.setOnErrorListener(liveFragment2.errorListener);
            liveFragment2.getBinding().videoview.setOnInfoListener(liveFragment2.infoListener);
            liveFragment2.getBinding().videoview.setOnPreparedListener(liveFragment2.preparedListener);
            liveFragment2.getBinding().loadingImgV.setOnTouchListener(new LiveTouchListener(liveFragment2));
            liveFragment2.getBinding().loadingImgV.setOnKeyListener(new KeyHandler(liveFragment2, 2));
            liveFragment2.getBinding().videoview.setOnKeyListener(liveFragment2);
            MeanParser meanParser = null;
            String parserKey = liveFragment2.getMainActivity().getString(R.string.speech_mean_parser);
            Bundle initBundle = liveFragment2.initBundle;
            // The parser comes only from the fragment's initial bundle, which may be absent.
            meanParser = initBundle == null ? meanParser : ((MeanParser) initBundle.getParcelable(parserKey));
            if (meanParser == null) {
                // With no voice request, message 9 is sent after 500 ms instead of at once.
                Utils.sendMsg(liveFragment2.getHandler(), 9, 500L);
            } else {
                Bundle bundle = liveFragment2.getArguments();
                if (bundle != null) {
                    bundle.clear();
                }
                // The "LIVE" prefix marks this as a live-channel query. VodVoiceResultFragment
                // checks for it to choose its spoken message.
                meanParser.setQueryDBCon("LIVE" + liveFragment2.requireActivity().getString(R.string.title_suffix));
                // Any request except a number switch is treated as an open request.
                if (meanParser.getMeanType() != MeanType.MEAN_NUM_SWITCH) {
                    meanParser.setMeanType(MeanType.MEAN_OPEN);
                }
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable(parserKey, meanParser);
                Utils.sendMsg(liveFragment2.getHandler(), bundle2, 84);
                // Cleared so the voice request is handled only once.
                liveFragment2.initBundle = null;
            }
            liveFragment2.getBinding().loadingImgV.setImageDrawable(null);
            // Focus moves to the cover view once it has laid out.
            liveFragment2.getBinding().loadingImgV.post(new ViewFocusTask(liveFragment2, 3));
        } else {
            PlaybackAct.UiHandler handler = (PlaybackAct.UiHandler) first;
            SparseArray sparseArray = (SparseArray) second;
            PlaybackAct playbackAct = handler.act;
            // If the activity has already been released, the data is dropped. Otherwise the
            // loading view is hidden and the data is shown.
            if (playbackAct != null) {
                PlaybackAct.getLoadingView(playbackAct).setVisibility(View.GONE);
                PlaybackAct.getDataView(handler.act).setDatas(sparseArray);
            }
        }
    }
}
