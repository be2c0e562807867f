package app.movie;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.live.ui.LookBackChannelAdapter;
import app.live.ui.DateAdapter;
import com.vallarex.playback.EpgObj;
import com.rendara.utils.MLog;
import com.google.android.exoplayer2.SimpleExoPlayer;
import app.helpers.ViewUtils;

/**
 * Case 0 handles taps on a LookBackFragment program row; the page builds no other case.
 */
public final class EpgItemClickListener implements AdapterView.OnItemClickListener {
    public final int caseId;
    public final Object target;

    public EpgItemClickListener(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        SimpleExoPlayer player;
        int caseId = this.caseId;
        if (caseId == 0) {
            LookBackFragment lookBackFragment = (LookBackFragment) this.target;
            EpgObj epgObj = (EpgObj) lookBackFragment.programAdapter.getItem(i);
            MLog.d(LookBackFragment.TAG, "setOnItemClickListener=" + epgObj);
            // A row with no program sends its position as a date index to loadEpgForDate. The
            // cursor is then reset after layout.
            if (epgObj == null) {
                lookBackFragment.loadEpgForDate(i);
                lookBackFragment.dateList.post(new CursorResetTask(lookBackFragment, 2));
                return;
            }
            SimpleExoPlayer player2 = lookBackFragment.player;
            if (player2 != null) {
                player2.setPlayWhenReady(false);
            }
            lookBackFragment.mainActivity.hideLeftDrawer();
            lookBackFragment.playerView.setUseController(true);
            lookBackFragment.playerView.setVisibility(View.VISIBLE);
            lookBackFragment.loadingBar.setVisibility(View.VISIBLE);
            // The player fills its parent and has no margins. The
            // channel and program lists are hidden.
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) lookBackFragment.playerView.getLayoutParams();
            layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams2.setMargins(0, 0, 0, 0);
            lookBackFragment.playerView.setLayoutParams(layoutParams2);
            lookBackFragment.channelList.setVisibility(View.GONE);
            lookBackFragment.programList.setVisibility(View.GONE);
            lookBackFragment.playerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            ViewUtils.setFocusState(lookBackFragment.playerView, true, true);
            // The playing program, channel and date are recorded before playEpg so the lists mark
            // the entry that is playing.
            lookBackFragment.programAdapter.playingEpg = epgObj;
            LookBackChannelAdapter channelAdapter2 = lookBackFragment.channelAdapter;
            channelAdapter2.select(channelAdapter2.curIndex);
            lookBackFragment.dateAdapter.resumeCurDate();
            DateAdapter dateAdapter = lookBackFragment.dateAdapter;
            dateAdapter.markCurDate(dateAdapter.curIndex);
            lookBackFragment.programAdapter.playingIndex = i;
            lookBackFragment.playEpg(lookBackFragment.channelAdapter.curChal, epgObj);
            player = lookBackFragment.player;
            player.setPlayWhenReady(true);
            return;
        }
    }
}
