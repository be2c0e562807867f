/*
 * One Runnable that carries two untyped arguments and a case number, and casts them to the types
 * that case needs only when it runs. Cases 0 and 2 point a fragment's video view at a path and
 * start it. Cases 1 and 3 set a fragment up once its kind list is known: they pick the first kind,
 * request its channels, and install new player and cover-image listeners. Any other case passes a
 * SparseArray to a playback screen. An argument pair that does not match its case fails with a
 * ClassCastException inside run.
 */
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
import com.renbevia.fragment.AdultLiveFragment;
import com.renbevia.fragment.LiveFragment;
import com.renbevia.playback.PlaybackAct;
import com.melmeria.datas.MeanParser;
import kotlin.jvm.internal.Ref;
import voice.MeanType;

import java.util.List;

/**
 * Deferred work whose argument types depend on caseId. 0: AdultLiveFragment and a Ref.ObjectRef. 1: AdultLiveFragment
 * and a kind list. 2: LiveFragment and a path. 3: LiveFragment and a kind list. Otherwise:
 * PlaybackAct.UiHandler and a SparseArray.
 */
public final class DeferredPlayerTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int caseId;

    /**
     * The arguments are stored as given and checked nowhere here, so a wrong pairing shows up only
     * when run executes.
     */
    public DeferredPlayerTask(Object first, Object second, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (caseId == 0) {
            AdultLiveFragment adultFragment = (AdultLiveFragment) first;
            // The holder's element is read when the task runs, not when it is built, so the path
            // played is whatever the holder holds at that moment.
            Ref.ObjectRef valueHolder = (Ref.ObjectRef) second;
            adultFragment.getBinding().videoView.setVideoPath((String) valueHolder.element);
            adultFragment.getBinding().videoView.start();
        } else if (caseId == 1) {
            AdultLiveFragment adultFragment = (AdultLiveFragment) first;
            List list = (List) second;

            LiveKindAdapter kindAdapter = adultFragment.kindAdapter;
            if (kindAdapter != null) {
                kindAdapter.marketFocusV();
            }
            // The list must not be empty and its first element must be a LiveKindBean; an empty
            // list throws here and the rest of the setup never happens.
            adultFragment.currentKind = (LiveKindBean) list.get(0);
            CRLiveHelper crLiveHelper = adultFragment.liveHelper;
            if (crLiveHelper != null) {
                // currentKind is assigned just above because this call passes it on, together with
                // the fragment's handler.
                crLiveHelper.loadChannels(adultFragment.getHandler(), adultFragment.currentKind);
            }
            adultFragment.currentChannel = DbManager.getInstance().getCrChannel();
            // The new listeners are stored on the fragment and also installed on the video view,
            // so the fragment holds the same instances the view calls.
            adultFragment.infoListener = new AdultLiveFragment.InfoListener(adultFragment);
            adultFragment.preparedListener = new AdultLiveFragment.PreparedListener(adultFragment);
            adultFragment.errorListener = new AdultLiveFragment.ErrorListener(adultFragment);

            adultFragment.getBinding().videoView.setOnErrorListener(adultFragment.errorListener);
            adultFragment.getBinding().videoView.setOnInfoListener(adultFragment.infoListener);
            adultFragment.getBinding().videoView.setOnPreparedListener(adultFragment.preparedListener);
            adultFragment.getBinding().loadingImgV.setOnClickListener(new MenuClickListener(adultFragment));
            adultFragment.getBinding().loadingImgV.setOnKeyListener(new KeyHandler(adultFragment, 1));
            Utils.sendMsg(adultFragment.getHandler(), 9);
            adultFragment.getBinding().loadingImgV.setImageDrawable(null);
        } else if (caseId == 2) {
            LiveFragment liveFragment = (LiveFragment) first;
            String path = (String) second;

            liveFragment.getBinding().videoview.setVideoPath(path);
            liveFragment.getBinding().videoview.start();
        } else if (caseId == 3) {
            LiveFragment liveFragment = (LiveFragment) first;
            List list = (List) second;

            LiveKindAdapter kindAdapter = liveFragment.kindAdapter;
            if (kindAdapter != null) {
                kindAdapter.marketFocusV();
            }
            // As in case 1, an empty list throws here and stops the remaining setup.
            liveFragment.currentKind = (LiveKindBean) list.get(0);
            LiveHelper liveHelper = liveFragment.liveHelper;
            if (liveHelper != null) {
                liveHelper.loadChannels(liveFragment.getHandler(), liveFragment.currentKind);
            }
            liveFragment.currentChannel = DbManager.getInstance().getLiveChannel();
            liveFragment.infoListener = new LiveFragment.InfoListener(liveFragment);
            liveFragment.preparedListener = new LiveFragment.PreparedListener(liveFragment);
            liveFragment.errorListener = new LiveFragment.ErrorListener(liveFragment);

            liveFragment.getBinding().videoview.setOnErrorListener(liveFragment.errorListener);
            liveFragment.getBinding().videoview.setOnInfoListener(liveFragment.infoListener);
            liveFragment.getBinding().videoview.setOnPreparedListener(liveFragment.preparedListener);
            liveFragment.getBinding().loadingImgV.setOnTouchListener(new LiveTouchListener(liveFragment));
            liveFragment.getBinding().loadingImgV.setOnKeyListener(new KeyHandler(liveFragment, 2));
            // The fragment itself handles the video view's keys, and the cover image gets its own
            // KeyHandler.
            liveFragment.getBinding().videoview.setOnKeyListener(liveFragment);
            MeanParser meanParser = null;
            // This resource string is the Bundle key under which a MeanParser may sit in
            // initBundle, and the same key is used when the parser is passed on.
            String parserKey = liveFragment.getMainActivity().getString(R.string.speech_mean_parser);
            Bundle initBundle = liveFragment.initBundle;
            // With no initBundle, or no parser under the key, meanParser stays null and only
            // message 9 is sent, 500 ms later.
            meanParser = initBundle == null ? meanParser : ((MeanParser) initBundle.getParcelable(parserKey));
            if (meanParser == null) {
                Utils.sendMsg(liveFragment.getHandler(), 9, 500L);
            } else {
                Bundle bundle = liveFragment.getArguments();
                if (bundle != null) {
                    bundle.clear();
                }
                // The "LIVE" prefix marks this as a live-channel query. VodVoiceResultFragment
                // checks for it to choose its spoken message.
                meanParser.setQueryDBCon("LIVE" + liveFragment.requireActivity().getString(R.string.title_suffix));
                // A number-switch meaning keeps its type; every other type is changed to MEAN_OPEN
                // before the parser is sent.
                if (meanParser.getMeanType() != MeanType.MEAN_NUM_SWITCH) {
                    meanParser.setMeanType(MeanType.MEAN_OPEN);
                }
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable(parserKey, meanParser);
                // The parser goes to the handler in a new Bundle as message 84. initBundle is then
                // set to null, so a later run of case 3 finds no parser and takes the message 9
                // path.
                Utils.sendMsg(liveFragment.getHandler(), bundle2, 84);
                liveFragment.initBundle = null;
            }
            liveFragment.getBinding().loadingImgV.setImageDrawable(null);
            // Cover focus is posted as ViewFocusTask case 3 and runs after the drawable has been
            // cleared.
            liveFragment.getBinding().loadingImgV.post(new ViewFocusTask(liveFragment, 3));
        } else {
            PlaybackAct.UiHandler handler = (PlaybackAct.UiHandler) first;
            SparseArray sparseArray = (SparseArray) second;
            PlaybackAct playbackAct = handler.act;
            // If the activity has already been released, the data is dropped. Otherwise the
            // loading view is hidden and the data is shown.
            if (playbackAct != null) {
                PlaybackAct.getLoadingView(playbackAct).setVisibility(View.GONE);
                PlaybackAct.getDateAdapter(handler.act).setDatas(sparseArray);
            }
        }
    }
}
