/*
 * Turns a tap on a look-back program row into full-screen playback of that entry. If the row has
 * no entry, the tap counts as a date choice: the program list is reloaded for that position and a
 * cursor reset is posted. Otherwise the current player is paused, the player view is stretched
 * over the hidden lists, the channel and date adapters mark their current indices, and the entry
 * is passed to playEpg before playback resumes.
 */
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
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SimpleExoPlayer player;
        // Only case 0 does anything; any other case number falls through and returns.
        int caseId = this.caseId;
        if (caseId == 0) {
            LookBackFragment lookBackFragment = (LookBackFragment) this.target;
            EpgObj epgObj = (EpgObj) lookBackFragment.programAdapter.getItem(position);
            MLog.d(LookBackFragment.TAG, "setOnItemClickListener=" + epgObj);
            // A null item means the position is passed to loadEpgForDate as a date index. The
            // cursor reset is posted to the date list, so it runs after this click event finishes.
            if (epgObj == null) {
                lookBackFragment.loadEpgForDate(position);
                lookBackFragment.dateList.post(new CursorResetTask(lookBackFragment, 2));
                return;
            }
            SimpleExoPlayer player2 = lookBackFragment.player;
            if (player2 != null) {
                // The old stream is paused before the layout changes, and the null check covers a
                // player that does not exist yet.
                player2.setPlayWhenReady(false);
            }
            lookBackFragment.mainActivity.hideLeftDrawer();
            lookBackFragment.playerView.setUseController(true);
            lookBackFragment.playerView.setVisibility(View.VISIBLE);
            lookBackFragment.loadingBar.setVisibility(View.VISIBLE);
            // The player fills its parent and has no margins. The
            // channel and program lists are hidden.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lookBackFragment.playerView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
            lookBackFragment.playerView.setLayoutParams(layoutParams);
            lookBackFragment.channelList.setVisibility(View.GONE);
            lookBackFragment.programList.setVisibility(View.GONE);
            lookBackFragment.playerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            ViewUtils.setFocusState(lookBackFragment.playerView, true, true);
            // The tapped entry and its row are stored on the program adapter, and the channel and
            // date adapters mark their current indices, all before playback starts.
            lookBackFragment.programAdapter.playingEpg = epgObj;
            LookBackChannelAdapter channelAdapter = lookBackFragment.channelAdapter;
            channelAdapter.select(channelAdapter.curIndex);
            lookBackFragment.dateAdapter.resumeCurDate();
            DateAdapter dateAdapter = lookBackFragment.dateAdapter;
            dateAdapter.markCurDate(dateAdapter.curIndex);
            lookBackFragment.programAdapter.playingIndex = position;
            lookBackFragment.playEpg(lookBackFragment.channelAdapter.curChal, epgObj);
            // The player is read again after playEpg and is not checked for null, so playEpg must
            // leave a player in place.
            player = lookBackFragment.player;
            player.setPlayWhenReady(true);
            return;
        }
    }
}
